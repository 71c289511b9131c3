// 音階文字列から周波数データテーブルのインデックス値に変換するクラス
class Key2int{
	/**
	 * PAUSE and DERROR lie above every note index, which never exceeds 9*12+11 = 119.
	 */
	final int PAUSE = 200, DERROR = 120;
	private char octc;
	private char notec;	// コンストラクタで受け取る音階文字
	private int octi;				// オクターブ数字 × 12
	private int notei;				// 0〜11の数字
	public Key2int(char notec,char octc){
		this.notec = notec;
		this.octc = octc;
	}
	/**
	 * Uppercase letters take the index one above their lowercase letter, and each octave digit
	 * adds 12, so notec 'a' with octc '4' gives 4*12+9 = 57.
	 */
	public int key2int(){
		// 音階の認識
		switch (notec){
			case 'c':
				notei = 0; break;
			case 'C':
				notei = 1; break;
			case 'd':
				notei = 2; break;
			case 'D':
				notei = 3; break;
			case 'e':
				notei = 4; break;
			case 'f':
				notei = 5; break;
			case 'F':
				notei = 6; break;
			case 'g':
				notei = 7; break;
			case 'G':
				notei = 8; break;
			case 'a':
				notei = 9; break;
			case 'A':
				notei = 10; break;
			case 'b':
				notei = 11; break;
			// A pause returns before the octave check, so any octc is accepted with 'P'.
			case 'P':
				return PAUSE;
			default:
				return DERROR;
		}
		// 音階数字の認識
		if (octc < '0' || octc > '9'){
			return DERROR;
		} else {
			octi = (octc - '0') * 12;
		}
		return octi+notei;
	}
}
