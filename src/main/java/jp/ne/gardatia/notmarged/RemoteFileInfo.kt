package jp.ne.gardatia.notmarged

/**
 * ロボットファイル情報.
 */
data class RemoteFileInfo(
	val name : String,
	val fieldCount : Int
){
	
	/**
	 * ファイル名を作成し, RemoteFileFullNameとしてチェックを行う.
	 * @param fileNo 0 ～ 999の数値
	 */
	fun createFullNameOrNull(fileNo : Int) : RemoteFileFullName?{
		// Null when fileNo is outside 0..999, or when the full name is not ASCII or longer than
		// the limit.
		return RemoteFileFullName.createOrNull(fileNo, name)?.takeIf {
			it.validRemoteFileNameFormat()
		}
	}
	
	companion object{
		
		/**
		 * ロボットファイル名(「Fxxx_」を含める)から作成する.
		 * @param fullname ロボットファイル名 ※「Fxxx_」を含むファイル名
		 * @param fieldCount フィールド数
		 */
		@JvmStatic
		fun fromFullName(fullname : String, fieldCount : Int) : RemoteFileInfo{
			// A string without a valid "Fxxx_" header is kept whole as the name.
			val name = RemoteFileFullName.destructFullName(fullname)?.name ?: fullname
			
			return fromSimpleName(name, fieldCount)
		}
		
		/**
		 * シンプルなファイル名(「Fxxx_」を含めない)から作成する.
		 * 
		 * @param name ロボットファイル名の名前 ※「Fxxx_」を含まないファイル名
		 * @param fieldCount フィールド数
		 */
		@JvmStatic
		fun fromSimpleName(name : String, fieldCount : Int) : RemoteFileInfo{
			return RemoteFileInfo(name, fieldCount)
		}
	}
}
