/*
 * Models a robot file name built from a number 0–999 and a name, rendered as "F", the number
 * zero-padded to three digits, "_" and the name. The constructor throws for a number out of range,
 * createOrNull returns null instead, and destructFullName parses a full name back into its parts.
 * validRemoteFileNameFormat checks the rendered name against the ASCII charset and the length
 * limit.
 */
package jp.ne.gardatia.notmarged

data class RemoteFileFullName
/**
 * @param no 0～999の数値
 * @param name ロボットファイル名
 */
@Throws(IllegalArgumentException::class)
constructor(
	val no : Int, val name : String
){
	
	init{
		if(no !in RANGE_OF_NO){
			throw IllegalArgumentException("`no` should in [0, 999]")
		}
	}
	
	/**
	 * ロボットファイル名がフォーマットとして有効かどうか.
	 */
	fun validRemoteFileNameFormat() : Boolean{
		if(!CHAR_SET.newEncoder().canEncode(name)){
			return false
		}
		
		// The limit counts the 5-character header too: no 7 with a 12-character name gives "F007_"
		// plus 12, which is 17 code points, over 16, so the result is false.
		if(totalCodePoints > MAX_CHARS_OF_FULL_NAME){
			return false
		}
		
		return true
	}
	
	val fullName : String by lazy{
		"F${"%03d".format(no)}_${name}"
	}
	
	val totalCodePoints : Int by lazy{
		fullName.codePointCount(0, fullName.length)
	}
	
	/**
	 * Stringキャスト用.
	 */
	override fun toString() : String{
		return fullName
	}
	
	companion object{
		@JvmStatic
		val RANGE_OF_NO = 0..999
		
		@JvmStatic
		val CHAR_SET = Charsets.US_ASCII
		
		/**
		 * ロボットファイル名に使用可能な文字数(「Fxxx_」を含める).
		 */
		@JvmStatic
		var MAX_CHARS_OF_FULL_NAME = 16
			private set
		
		/**
		 * ロボットファイル名のヘッダ部分の文字数.
		 */
		@JvmStatic
		var CHARS_OF_HEADER = 5
			private set
		
		private var GROUP_ID_OF_FILE_NO = 1
		
		private var GROUP_ID_OF_NAME = 2
		
		/**
		 * Exactly three digits are required, so the parsed number is always 0–999 and the
		 * constructor cannot throw from destructFullName; the name group may be empty.
		 */
		private val FULL_NAME = """^F([0-9][0-9][0-9])_(.*)$""".toRegex()
		
		/**
		 * ロボットファイル名(「Fxxx_」を含める)から、連番と名前を取り出す.
		 * @param  fullname ロボットファイル名
		 */
		@JvmStatic
		fun destructFullName(fullname : String) : RemoteFileFullName?{
			val result = FULL_NAME.matchEntire(fullname)
			if(result != null){
				val groupValues = result.groupValues
				val no = groupValues[GROUP_ID_OF_FILE_NO].toInt(10)
				val name = groupValues[GROUP_ID_OF_NAME]
				return RemoteFileFullName(no, name)
			}else{
				return null
			}
		}
		
		/**
		 * 連番(0-999)とロボットファイル名(「Fxxx_」を含めない)から、RemoteFileFullName作成.
		 * @param no 0～999の数値
		 * @param name ロボットファイル名
		 * @return RemoteFileFullName
		 */
		@JvmStatic
		fun createOrNull(no : Int, name : String) : RemoteFileFullName?{
			if(no !in RANGE_OF_NO){
				return null
			}
			
			return RemoteFileFullName(no, name)
		}
	}
	
	/**
	 * JAVA用等価条件.
	 */
	override fun equals(other : Any?) : Boolean{
		if(this === other){
			return true
		}
		
		if(other is RemoteFileFullName){
			return no == other.no && name == other.name
		}
		
		return false
	}
	
	/**
	 * JAVA用hashCode.
	 */
	override fun hashCode() : Int{
		// Combines the same two fields that equals compares, so equal objects get equal hashes.
		var result = no.hashCode()
		result = 31 * result + name.hashCode()
		
		return result
	}
}
