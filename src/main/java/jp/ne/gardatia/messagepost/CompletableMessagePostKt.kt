package jp.ne.gardatia.messagepost
