/*
 * Holds the byte size of a message body as a top-level value.
 */
package jp.ne.gardatia.gatling.vmb2s

val MB2_MESSAGE_BODY_BYTE_SIZE = 88   // メッセージボディのバイト数.
