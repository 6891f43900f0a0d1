package jp.ne.gardatia.listener
