package jp.ne.gardatia.common
