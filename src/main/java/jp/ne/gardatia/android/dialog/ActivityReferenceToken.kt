package jp.ne.gardatia.android.dialog
