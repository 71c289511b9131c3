//
// マルチトラックの音声データを保持するクラス
//
class Sequence{
	/**
	 * Plain holder: public fields, set with no checks.
	 */
	public int ton;		// 周波数のインデックス値
	public int tmp;		// テンポ
	public String seq;		// 音楽記号
}
