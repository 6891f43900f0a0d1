/*
 * Creates one named single-thread worker and three named scopes on it for sensing, exclusion and
 * management.
 */
package jp.co.lordarel.dev

import jp.ne.gardatia.worker.SingleThreadWorker

object Workers {
    //接続監視の各スコープで共有するスレッド
    val observation = SingleThreadWorker("COM-OBSERVATION")

    val forConnectionSensor = observation.createWorkerScope("Connection-Sensing")
    val forExcluder = observation.createWorkerScope("Connection-Excluder")
    val forConnectionManagement = observation.createWorkerScope("Connection-Management")
}
