package jp.ne.gardatia.latch

/**
 * 待機機能の提供.
 * */
interface LocalScopeLatcher {
  /**
   * 完了まで待機しラッチする.
   * */
  @Throws(InterruptedException::class)
  fun latchUntilComplete()

  /**
   * 完了まで待機し中断する.
   * */
  suspend fun suspendUntilComplete()
}
