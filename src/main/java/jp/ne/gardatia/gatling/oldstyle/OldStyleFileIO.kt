package jp.ne.gardatia.gatling.oldstyle
