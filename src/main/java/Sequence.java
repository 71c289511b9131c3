//
// マルチトラックの音声データを保持するクラス
//
class Sequence{
	/**
	 * Plain holder: public fields, set with no checks.
	 */
	public int tone;		// 周波数のインデックス値
	public int tempo;		// テンポ
	public String seq;		// 音楽記号
}
