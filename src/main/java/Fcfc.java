//
// クラス Fcfc の main メソッド
//
public class Fcfc{
	/**
	 * Main returns right after showing the frame; the window keeps running.
	 */
	public static void main(String[] args){
		FcfcFrame frame = new FcfcFrame();
		frame.show();
	}
}
