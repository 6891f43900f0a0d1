/*
 * Declares the byte size of an MB2 message body.
 */
package jp.ne.gardatia.gatling.v1

val MB2_MESSAGE_BODY_BYTE_SIZE = 88
