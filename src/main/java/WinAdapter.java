/*
 * Exits the program with status 0 when a window it listens to starts closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//
// ウィンドウが閉じられるとプログラムを終了するクラス
//
class WinAdapter extends WindowAdapter{
	public void windowClosing(WindowEvent e){
		System.exit(0);
	}
}
