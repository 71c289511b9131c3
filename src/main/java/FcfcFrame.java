/*
 * Runs a flashcard study window. A text file is parsed into card faces, per-face fonts and
 * sequence numbers, face labels, patterns and note sequences, and the navigation buttons then step
 * through cards and faces. actionPerformed handles every button and menu event by comparing its
 * source; the navigation branches only move the shared trick (card index) and cycle (step within
 * the selected pattern) and then call disp_card. disp_card maps that pair through patcycle2card to
 * a face, shows its text and plays its sequence through play_seq. A file must be loaded before
 * navigating or converting, since loading sets trickmax, card and the patterns and leaves cycle at
 * RESUME. Conv2PDB writes the same loaded data as a record-based .pdb file in Shift JIS.
 */
import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Five-Cycle Flashcards Java version メインフレームの作成
 */
class FcfcFrame extends JFrame implements ActionListener
{
	/**
	 * Sentinel stored in cycle after a load or reset; the navigation handlers test it first and
	 * restart from step 0 instead of advancing.
	 */
	final int	RESUME	= 111;				//Resume
	/**
	 * PAUSE and DERROR are compared with the value Key2int returns in play_seq: PAUSE gives a
	 * silent note, DERROR ends the program with an error.
	 */
	final int	PAUSE	= 200;				//Pause
	final int	DERROR	= 120;				//data_error
	/**
	 * Marks a face with no sequence in seqnum; disp_card plays nothing for it.
	 */
	final int	NOSEQNUM= 111;				//シーケンス無し

	//変数
	char type			= 'R';				//データ形式
	/**
	 * Stored as the character '0', '1' or '2' from the ')B' section and written as one byte into
	 * the PDB file.
	 */
	char apbuttons;								//Autopilot buttons数
	/**
	 * Explanation text from the ')E' header section, each line ending in a newline; the loader
	 * allows at most 20 lines.
	 */
	String expls		= "";				//説明
	/**
	 * Replaced by toCharArray on every line read, so its first size does not limit line length.
	 */
	char[] carray		= new char[256];	//1行分読み取り用
	/**
	 * Raw pattern lines in file order, up to 10, kept for the PDB export; pat_num counts them.
	 */
	String[] pat_str	= new String[10];	//パタアイテム用配列
	int pat_num;								//パタ数
	/**
	 * Font applied to each face unless that face's header overrides it; set from the ')F' section.
	 */
	char fontdflt		= 'S';				//fontのdefault
	/**
	 * Indexed by sequence number minus 1; filled by ')S' lines and read by play_seq.
	 */
	Sequence[] sequence	= new Sequence [100];//シーケンス用

	/**
	 * For each sequence, its ')S' line from the tone field onward, or an empty string after a load
	 * when that number is absent; joined line by line in the PDB export.
	 */
	String[] seq_pdb = new String[100];		//pdb用のシーケンス

	/**
	 * Index of the last card: -1 until the first ')T' line, so a file with N cards gives N-1.
	 */
	int trickmax;				//最後のトリック番号
	/**
	 * card[card index][face 0-4]; each face holds up to 6 lines joined with newlines, or a single
	 * space if the file never fills it.
	 */
	String card[][] = new String[100][5];	//カード内容
	/**
	 * Current card index, from 0 to trickmax.
	 */
	int trick = 0;							//トリックカウンタ	ファイルロード時0にセットしておく
	boolean wrpflag       =	true;			//Wrapフラグ
	/**
	 * Row is the pattern number, column the step, value the face index 0-4. Example: pattern line
	 * "132" gives row [0,2,1] and cyclemax 3.
	 */
	int[][] patcycle2card =	new int[10][6];	//パターン+サイクル(配列要素数=サイクル数)→カード番号
	int pat_selected;						//パタセレクタ--->パターン番号
	/**
	 * Current step in the selected pattern, 0 to cyclemax-1, or RESUME; the loader also uses it
	 * briefly as the face index being read.
	 */
	int cycle;								//サイクルカウンタ
	int cyclemax[]		= new int[10];		//cycle数(パターンの最大)
	/**
	 * 'S' shows the face at 18 points and 'L' at 24 points; the export stores it as one bit per
	 * face.
	 */
	char fonteach[][] = new char[100][5];	//S or L
	char soundmode    = 'S';				//S=サウンドオン M=ミュート N=シーケンスデータ無し
	/**
	 * Sequence index 0-99 per card face, or NOSEQNUM; every face is reset to NOSEQNUM on each
	 * load.
	 */
	int seqnum[][]    = new int[100][5];	//シーケンスデータ番号

	//画面のセットアップ
	JMenuItem mic = new JMenuItem("Copy");
	JMenuItem mia = new JMenuItem("About");
	JMenu me = new JMenu("Edit");
	JMenu mh = new JMenu("Help");
	JMenuBar mb = new JMenuBar();
	JTextField tf01 = new JTextField("Tilte",40);
	JTextField tfno = new JTextField("00-0/000",10);
	JTextArea ta = new JTextArea(6,16);
	JComboBox cb = new JComboBox();
	JButton bc01 = new JButton("C-1");	//カラーボタン
	JButton bc02 = new JButton("C-2");	//カラーボタン
	JButton bc03 = new JButton("C-3");	//カラーボタン
	JButton bc04 = new JButton("C-4");	//カラーボタン
	JButton bc05 = new JButton("C-5");	//カラーボタン
	JButton bres = new JButton("Res");	//リセット
	JButton bfil = new JButton("File");	//ファイル
	JButton bexp = new JButton("Expl");	//説明表示
	JButton bflp = new JButton("Flip");	//Flip section
	JButton bfbk = new JButton("FBk");	//Flip Back section
	JButton bpas = new JButton("Pas");	//Pass section
	JButton bm10 = new JButton("-10");	//-10 Sections
	JButton bp10 = new JButton("+10");	//+10 Sections
	JButton bsnd = new JButton("Snd");	//Sound mode change
	JButton bc2p = new JButton("Conv2PDB");	//FCFC変換ボタン
	JButton bcls = new JButton("Close");//終了

	JButton bwrp = new JButton("WW");	//Wrap Words




	//コンストラクタ	
	public FcfcFrame()
	{
		int i;	//インデックス用
		//シーケンスNEW
		for (i=0;i<100;i++) sequence[i]=new Sequence();


		//ウィンドウ
		setSize(375,400);	//アプリウィンドウの初期サイズ
		setTitle("Five-Cycle Flashcards Java");
		// Closing the window ends the whole process, not only this frame.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});

		//Menu設定
		Container contentPane = getContentPane();
		// With no layout manager, each component below is placed only by its setBounds call.
		contentPane.setLayout(null);

		me.add(mic);mh.add(mia);mb.add(me);mb.add(mh);
		setJMenuBar(mb);
		mic.addActionListener(this);mia.addActionListener(this);
	
		//各部
		contentPane.add(tf01);
		tf01.setBounds(30,10,300,20);

		Component c01 = null;
		contentPane.add(c01 = new JLabel("Pattern") );
		c01.setBounds(30,35,100,20);

		contentPane.add(tfno);tfno.setBounds(260,35,70,20);
		contentPane.add(cb);cb.setBounds(30,60,300,20);
		cb.addActionListener(this);

		// The text area shows the current card face; disp_card replaces its text and font.
		contentPane.add(ta);ta.setBounds(30,85,300,143);

		//折り返し設定
		ta.setLineWrap(true);
		// Lines wrap at word boundaries at first; the WW button flips this.
		ta.setWrapStyleWord(wrpflag);

		contentPane.add(bc01);bc01.setBounds(5,240,72,25);bc01.addActionListener(this);
		contentPane.add(bc02);bc02.setBounds(77,240,72,25);bc02.addActionListener(this);
		contentPane.add(bc03);bc03.setBounds(149,240,72,25);bc03.addActionListener(this);
		contentPane.add(bc04);bc04.setBounds(221,240,72,25);bc04.addActionListener(this);
		contentPane.add(bc05);bc05.setBounds(293,240,72,25);bc05.addActionListener(this);
		bc01.setFont(new Font("SansSerif",Font.PLAIN,10));
		bc02.setFont(new Font("SansSerif",Font.PLAIN,10));
		bc03.setFont(new Font("SansSerif",Font.PLAIN,10));
		bc04.setFont(new Font("SansSerif",Font.PLAIN,10));
		bc05.setFont(new Font("SansSerif",Font.PLAIN,10));

		contentPane.add(bres);bres.setBounds(5,275,60,25);bres.addActionListener(this);
		contentPane.add(bfil);bfil.setBounds(5,300,60,25);bfil.addActionListener(this);
		contentPane.add(bcls);bcls.setBounds(5,325,100,25);bcls.addActionListener(this);
		contentPane.add(bsnd);bsnd.setBounds(65,300,60,25);bsnd.addActionListener(this);
		contentPane.add(bm10);bm10.setBounds(125,275,60,25);bm10.addActionListener(this);
		contentPane.add(bp10);bp10.setBounds(125,300,60,25);bp10.addActionListener(this);
		contentPane.add(bc2p);bc2p.setBounds(125,325,100,25);bc2p.addActionListener(this);
		contentPane.add(bexp);bexp.setBounds(185, 300, 60, 25);bexp.addActionListener(this);
		contentPane.add(bfbk);bfbk.setBounds(245,275,60,25);bfbk.addActionListener(this);
		contentPane.add(bpas);bpas.setBounds(245,300,60,25);bpas.addActionListener(this);
		contentPane.add(bwrp);bwrp.setBounds(245,325,60,25);bwrp.addActionListener(this);

		// Flip is 75 high, spanning the three button rows on the right.
		contentPane.add(bflp);bflp.setBounds(305,275,60,75);bflp.addActionListener(this);
	};

	//アクションリスナ
	public void actionPerformed(ActionEvent ae)
	{
		// Flip moves to the next step in the pattern, and from the last step to step 0 of the next
		// card. With cyclemax 3, cycle goes 0, 1, 2 and then the card advances; on the last card a
		// message shows and the same face is shown again.
		if(ae.getSource()==bflp)					//Flip Function
		{
			if(cycle==RESUME) {cycle=0;}
			else if(cycle>=(cyclemax[pat_selected]-1))	//Cycleの最後まで達していた場合
			{
				if(trick>=trickmax) JOptionPane.showMessageDialog(null,	"最後のカードです",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
				else{trick++;cycle=0;}
			}
			else{cycle++;}
			disp_card();
		}

		else if(ae.getSource()==bfbk)
		{
			// Flip Back mirrors Flip: from step 0 it goes to the last step of the previous card,
			// so with cyclemax 3 it lands on cycle 2. From RESUME it restarts at the first card.
			if(cycle==RESUME) {cycle=0;trick=0;}	//再初期化
			else if(cycle==0)						//前のシートに行く必要がある場合
			{
				if(trick==0) JOptionPane.showMessageDialog(null,	"最初のカードです",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
				else{cycle=cyclemax[pat_selected]-1;trick--;}
			}
			else{cycle--;}
			disp_card();
		}

		else if(ae.getSource()==bpas)
		{
			// Pass skips the rest of the pattern and shows step 0 of the next card; from RESUME it
			// only shows step 0 of the current card.
			if(cycle==RESUME) cycle=0;		//再初期化
			else if(trick==trickmax)		//最大シートと現在位置が合致した場合
			{JOptionPane.showMessageDialog(null,	"最後のカードです",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);}
			else{trick++;cycle=0;}
			disp_card();
		}

		else if(ae.getSource()==bm10)
		{
			// Moves back ten cards only when the whole jump fits: from card 12 it goes to 2, while
			// from card 7 it shows a message and stays.
			if(cycle==RESUME) {cycle=0;trick=0;JOptionPane.showMessageDialog(null,	"最初のカードです",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);}
			else if(trick==0) JOptionPane.showMessageDialog(null,	"最初のカードです",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			else if((trick-10)<0) JOptionPane.showMessageDialog(null,	"最初のカードを過ぎてしまいます",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			else{trick-=10;	cycle=0;}
			disp_card();
		}

		else if(ae.getSource()==bp10)
		{
			// Not part of an else chain, so after leaving RESUME the same press can still jump.
			// Example with trickmax 15: card 5 goes to 15, card 6 shows a message.
			if(cycle==RESUME) cycle=0;		//再初期化
			if(trick==trickmax) JOptionPane.showMessageDialog(null,	"最後のカードです",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			else if((trick+10)>trickmax) JOptionPane.showMessageDialog(null,	"最後のカードを過ぎてしまいます",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			else{trick+=10;cycle=0;}
			disp_card();
		}


		else if(ae.getSource()==cb){pat_selected=cb.getSelectedIndex();}	//パタセレクタにより行う
		else if(ae.getSource()==mia)
		{
			JOptionPane.showMessageDialog(null,"Five-Cycle Flashcards Java Ver. 0.70\n(C) Copyright 2003 by Taro Yamada\ne-mail: taro.yamada@mail.example\nHP: http://www.fcfc.example/",	"About FCFC Java",JOptionPane.INFORMATION_MESSAGE);
		}

		else if(ae.getSource()==mic)
		{
			// Copies the text area's current selection.
			ta.copy();
		}

		//ボタン類 
		else if(ae.getSource()==bc01) disp_card(0);
		else if(ae.getSource()==bc02) disp_card(1);
		else if(ae.getSource()==bc03) disp_card(2);
		else if(ae.getSource()==bc04) disp_card(3);
		else if(ae.getSource()==bc05) disp_card(4);
		else if(ae.getSource()==bres)
		{
			// Only OK resets; the text clears and the next navigation press starts again from the
			// first card's step 0.
			if (JOptionPane.showConfirmDialog(null,"先頭に戻ります","FCFC Java", JOptionPane.OK_CANCEL_OPTION,JOptionPane.INFORMATION_MESSAGE)==JOptionPane.OK_OPTION)
			{
			ta.setText(""); trick=0; cycle=RESUME;
			};
		}
		else if(ae.getSource()==bcls)
		{
			//アプリを終了する
			System.exit(0);
		}
		else if(ae.getSource()==bwrp)
		{
			if(wrpflag)	//現在単語単位で折り返している場合
			{
				ta.setWrapStyleWord(wrpflag=false);
				// Writes the same text back after the wrap style changes.
				ta.setText(ta.getText());
			}
			else	//OFFの状態の場合
			{
				ta.setWrapStyleWord(wrpflag=true);
				ta.setText(ta.getText());
			}
		}


		else if(ae.getSource()==bexp) //説明表示
		{
			if(expls=="")
			{
				JOptionPane.showMessageDialog(null,"説明文がありません",	"Explanation このデータの説明",JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				JOptionPane.showMessageDialog(null,expls,"Explanation このデータの説明",JOptionPane.INFORMATION_MESSAGE);
			}
		}

		else if(ae.getSource()==bsnd)
		{
			String msg = "ミュート・モードに入ります\nもう一度ボタンを押すとサウンド・オン・モードに戻ります";
			String msgOff = "サウンド・オン・モードに入ります\nもう一度ボタンを押すとミュート・モードに戻ります";

			// 'N' is set by the loader when no face header names a sequence, so the button toggles
			// between 'S' and 'M' only when sequences exist.
			if(soundmode=='N')
			{
				JOptionPane.showMessageDialog(null,"シーケンス・データがありません",	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			}
			else if (soundmode=='S')
			{
				// In 'M', disp_card skips play_seq; the green background marks mute.
				soundmode='M';
				bsnd.setText("Mut");
				bsnd.setBackground(Color.green);
				JOptionPane.showMessageDialog(null,msg,	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			}
			else	//M-->S
			{
				soundmode='S';
				bsnd.setText("Snd");
				bsnd.setBackground(Color.lightGray);
				JOptionPane.showMessageDialog(null,msgOff,	"FCFC Java",JOptionPane.INFORMATION_MESSAGE);
			}
		}


		else if(ae.getSource()==bc2p)
		{
			//変換ボタン FCFC->PDB
			char[] rfpdb = new char[100000];	//出力用領域
			// Each element of rfpdb holds one byte of the file; a first holds the record count and
			// then the running write position, which is also the next record's start offset.
			int a;							//変換用作業用


			// The title field, which the user may edit after loading, names both the output file
			// and the database.
			String pdbtxt = tf01.getText();	//アプリのタイトルを取得

				// Export runs only when trickmax is at least 1; otherwise the else branch reports
				// that no data is loaded.
				if (trickmax >= 1)	//カードが存在する場合……作成プロセス
				{
					// The same shortened title names the output file and is copied into the name
					// field at the start of the header: at most 31 Shift JIS bytes, zero-padded to 32.
					while(pdbtxt.getBytes(java.nio.charset.Charset.forName("SJIS")).length>31) pdbtxt = pdbtxt.substring(0,pdbtxt.length()-1);
					JOptionPane.showMessageDialog(null,pdbtxt + ".pdb と言う名前で保存します","FCFC Java",JOptionPane.INFORMATION_MESSAGE);

					//発行処理・変数
					byte sjis_title[] = new byte[32];				//Titleはbyte型にて
					
					try{																//Shift Jis関係
						sjis_title = pdbtxt.getBytes("SJIS");
					}
					catch(java.io.UnsupportedEncodingException ue){
						JOptionPane.showMessageDialog(null,"Shift Jis関係のエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}


					//開始
					for(int i=0;i<sjis_title.length;i++){rfpdb[i]=(char)sjis_title[i];}	//文字列のコピー

					for(int i=sjis_title.length;i<32;i++){rfpdb[i]=0x00;}				//0x00のブランク
					// Header fields sit at fixed positions: name 0-31, attributes and version
					// 32-35, three 4-byte date fields 36-47, zeroed fields 48-59, two
					// four-character codes 60-67, zeroed fields 68-75 and the big-endian record
					// count at 76-77.
					rfpdb[32]=0x00;rfpdb[33]=0x00;rfpdb[34]=0x00;rfpdb[35]=0x01;		//Attributes & Version=1
					rfpdb[36]=0x3a;rfpdb[37]=0xD2;rfpdb[38]=0x9D;rfpdb[39]=0x24;		//Creation Date;
					rfpdb[40]=0x3a;rfpdb[41]=0xD2;rfpdb[42]=0x9D;rfpdb[43]=0x24;
					rfpdb[44]=0x3a;rfpdb[45]=0xD2;rfpdb[46]=0x9D;rfpdb[47]=0x24;
					rfpdb[48]=0x00;rfpdb[49]=0x00;rfpdb[50]=0x00;rfpdb[51]=0x00;	//その他は0
					rfpdb[52]=0x00;rfpdb[53]=0x00;rfpdb[54]=0x00;rfpdb[55]=0x00;

					//Type & Creator
					rfpdb[56]=0x00;rfpdb[57]=0x00;rfpdb[58]=0x00;rfpdb[59]=0x00;

					// The two four-character codes are stored as ASCII letters, one per element.
					rfpdb[60]='D';rfpdb[61]='a';rfpdb[62]='t';rfpdb[63]='a';
					rfpdb[64]='F';rfpdb[65]='C';rfpdb[66]='F';rfpdb[67]='c';

					//RecList of PDB
					rfpdb[68]=0x00;rfpdb[69]=0x00;rfpdb[70]=0x00;rfpdb[71]=0x00;		//Next Rec
					rfpdb[72]=0x00;rfpdb[73]=0x00;rfpdb[74]=0x00;rfpdb[75]=0x00;		//数その他はブランク

					//レコード数
					a = (trickmax+1)*5 + 1 + 9;			//レコード数
					rfpdb[76]=(char)(a/256);rfpdb[77]=(char)(a%256);

					// Each record list entry is 8 bytes at 78+8*i; only its first four bytes, the
					// big-endian data offset, are filled in later.
					for (int i=0;i<a;i++) {rfpdb[78+8*i]=0x00;rfpdb[78+8*i+1]=0x00;rfpdb[78+8*i+2]=0x00;rfpdb[78+8*i+3]=0x00;rfpdb[78+8*i+4]=0x00;rfpdb[78+8*i+5]=0x00;rfpdb[78+8*i+6]=0x00;rfpdb[78+8*i+7]=0x00;}	//すべて0
					// Two zero bytes follow the list, so record data starts at 80+8*a; with 25
					// records that is 280.
					rfpdb[78+8*a]=0x00;rfpdb[78+8*a+1]=0x00;//Every recsとpadding

					//セクションへ(各レコードのoffsetは78から8byteごとのレコードリストに書く)
					a = 80 + 8 * a; rfpdb[78]=(char)(a/0x1000000);rfpdb[79]=(char)(a/0x10000%256);rfpdb[80]=(char)(a/256%256);rfpdb[81]=(char)(a%256);		//offset

					// Record 0 is four tag bytes. Each later step writes a record at a, advances a
					// past it and stores a as the next record's offset at entry 78+8*n, so each
					// offset equals the end of the previous record.
					rfpdb[a]='R';rfpdb[a+1]='F';rfpdb[a+2]='U';rfpdb[a+3]='1';		//tag & subtag(RFU1)
					a=a+4; rfpdb[86]=(char)(a/0x1000000);rfpdb[87]=(char)(a/0x10000%256);rfpdb[88]=(char)(a/256%256);rfpdb[89]=(char)(a%256);		//offset

					rfpdb[a]='R';rfpdb[a+1]='F';rfpdb[a+2]='U';rfpdb[a+3]='2';		//tag & subtag(RFU2)
					a=a+4; rfpdb[94]=(char)(a/0x1000000);rfpdb[95]=(char)(a/0x10000%256);rfpdb[96]=(char)(a/256%256);rfpdb[97]=(char)(a%256);		//offset
					
					// Record 2 is one byte holding the button count character.
					rfpdb[a]=apbuttons;															//AP buttons
					a=a+1; rfpdb[102]=(char)(a/0x1000000);rfpdb[103]=(char)(a/0x10000%256);rfpdb[104]=(char)(a/256%256);rfpdb[105]=(char)(a%256);		//offset

					// Record 3 is 500 bytes, the sequence index of each of 5 faces for 100 cards
					// in card order; NOSEQNUM is written as its own value.
					for(int i=0;i<100;i++){for(int j=0;j<5;j++){rfpdb[a+i*5+j]=(char)seqnum[i][j];}}	//シーケンス番号 x 500
					a=a+500; rfpdb[110]=(char)(a/0x1000000);rfpdb[111]=(char)(a/0x10000%256);rfpdb[112]=(char)(a/256%256);rfpdb[113]=(char)(a%256);		//offset

					// Record 4 has one byte per card with bit j set when face j uses the large
					// font; faces 0 and 2 large give 0x05. All 100 card slots are written, loaded
					// or not.
					for(int i=0;i<100;i++)	//for-----------------100回
					{
						rfpdb[a+i]=0x00;									//0x00でClear
						for(int j=0;j<5;j++)										//5面ループ
						{
							if(fonteach[i][j] == 'L') rfpdb[a+i]+=0x01<<j;	//セット
						}
					}
					a=a+100; rfpdb[118]=(char)(a/0x1000000);rfpdb[119]=(char)(a/0x10000%256);rfpdb[120]=(char)(a/256%256);rfpdb[121]=(char)(a%256);		//offset

					// Record 5 is 100 zero bytes.
					for(int i=0;i<100;i++){rfpdb[a+i]=0x00;}												//RFU
					a=a+100; rfpdb[126]=(char)(a/0x1000000);rfpdb[127]=(char)(a/0x10000%256);rfpdb[128]=(char)(a/256%256);rfpdb[129]=(char)(a%256);		//offset

					// Record 6 is the five face labels taken from the buttons, each followed by a
					// newline, as Shift JIS bytes.
					String colors = bc01.getText() + "\n" + bc02.getText() + "\n" + bc03.getText() + "\n" + bc04.getText() + "\n" + bc05.getText() + "\n";
					byte colorsb[] = new byte[100];
					try{																//Shift Jis関係
						colorsb = colors.getBytes("SJIS");
					}
					catch(java.io.UnsupportedEncodingException ue){
						JOptionPane.showMessageDialog(null,"Shift Jis関係のエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}

					// A negative Shift JIS byte becomes a large char here, but
					// FileOutputStream.write keeps only the low 8 bits, so the original byte
					// reaches the file.
					for(int i=0;i<colorsb.length;i++){rfpdb[a+i]=(char)colorsb[i];}
					a=a+colorsb.length; rfpdb[134]=(char)(a/0x1000000);rfpdb[135]=(char)(a/0x10000%256);rfpdb[136]=(char)(a/256%256);rfpdb[137]=(char)(a%256);		//offset





					//パターン
					int rfpp=0;	//作業用
					// Record 7 is the pattern lines joined by newlines; the last newline is then
					// replaced by a zero byte.
					for(int k=0;k<pat_num;k++)
					{
						byte pattemp[] = new byte[500];
						try{pattemp = pat_str[k].getBytes("SJIS");}
						catch(java.io.UnsupportedEncodingException ue){
							JOptionPane.showMessageDialog(null,"Shift Jis関係のエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						for(int i=0;i<pattemp.length;i++)	//部分ループ
						{
							rfpdb[a+rfpp]=(char)pattemp[i]; rfpp++;
						}
						rfpdb[a+rfpp]=0x0A; rfpp++;
					}
						rfpdb[a+rfpp-1]=0x00;	//最後のみ0x0aを0x00に

//シークエンス・データの設定
						a=a+rfpp; rfpdb[142]=(char)(a/0x1000000);rfpdb[143]=(char)(a/0x10000%256);rfpdb[144]=(char)(a/256%256);rfpdb[145]=(char)(a%256);		//offset

//シーケンスデータを書き込む
						String cnames = "";	//100個分のシーケンスを改行区切りで連結
						// Record 8 holds all 100 seq_pdb entries, one per line, with empty lines
						// for unused numbers.
						for(int i=0;i<100;i++){cnames = cnames + seq_pdb[i] + "\n";}

						byte seqb[] = new byte[25856];	//シーケンスデータ
						try{																//Shift Jis関係
							seqb = cnames.getBytes("SJIS");
						}
						catch(java.io.UnsupportedEncodingException ue){
							JOptionPane.showMessageDialog(null,"Shift Jis関係のエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						for(int i=0;i<seqb.length;i++){rfpdb[a+i]=(char)seqb[i];}//シーケンスのみ送る

						a=a+seqb.length; rfpdb[150]=(char)(a/0x1000000);rfpdb[151]=(char)(a/0x10000%256);rfpdb[152]=(char)(a/256%256);rfpdb[153]=(char)(a%256);		//offset


//-------------説明部分を入れる
						byte expl[] = new byte[5120];	//説明部分

						String expls_temp="";
						if(expls.length()==0)//説明がない状態
						{expls_temp="説明文がありません";}
						else
						{expls_temp=expls;}

						try{	//Shift Jis関係
							expl = expls_temp.getBytes("SJIS");
						}
						catch(java.io.UnsupportedEncodingException ue){
							JOptionPane.showMessageDialog(null,"Shift Jis関係のエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
						}
						for(int i=0;i<expl.length;i++){rfpdb[a+i]=(char)expl[i];}
						a=a+expl.length;	//byte分だけ実行用Pointerを送る。


						//Card Record書き込み部 offsetはレコードリストの158から
						byte cardb[] = new byte[300];	//カードの内容
						// Card face records follow in card order: card i, face j is record
						// 10+5*i+j, whose list entry sits at 78+8*(10+5*i+j), which equals
						// 158+8*j+40*i.
						for(int i=0; i<(trickmax+1); i++)
						{
							for(int j=0; j<5; j++) 
							{rfpdb[158+8*j+40*i]=(char)(a/0x1000000);
							 rfpdb[158+8*j+40*i+1]=(char)(a/0x10000%256);
							 rfpdb[158+8*j+40*i+2]=(char)(a/256%256);
							 rfpdb[158+8*j+40*i+3]=(char)(a%256);

							try{				//Shift Jis関係
								cardb = card[i][j].getBytes("SJIS");
							}
							catch(java.io.UnsupportedEncodingException ue){
								JOptionPane.showMessageDialog(null,	"Shift Jis関係のエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
								System.exit(1);
							}
							int k;
							for(k=0;k<cardb.length;k++){rfpdb[a+k]=(char)cardb[k];}
							rfpdb[a+1+k]=0x00;
							// a advances by the text length plus one, so each face record ends
							// with one byte that stays zero from the new buffer.
							a=a+cardb.length+1;	//subrecもrecとして組み込みます
						}
					}

//作成部分
					try
					{
						// Writes the first a elements to the working directory under the shortened
						// title.
						FileOutputStream fos = new FileOutputStream(pdbtxt+".pdb");
						for(int i=0;i<a;i++) fos.write(rfpdb[i]);
						fos.close();
					}
					catch(IOException ioe)
					{
						JOptionPane.showMessageDialog(null,	"ファイルの書き込みエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
				}
				else	//カードが無い場合
				{
					JOptionPane.showMessageDialog(null,		"データが読み込まれていません",	"FCFC Java",JOptionPane.ERROR_MESSAGE);
				}
		}


		//ファイルを開く場合の動作 bfil
		else if(ae.getSource()==bfil)
		{
			String ch1;
			char ec1='R';			//fcfcファイルのセクション
			try
			{
				// openfile returns null when the dialog is cancelled, and then nothing is changed.
				String filepath = openfile();
				if (filepath!=null)
				{
					//初期化
					for (int i=0;i<100;i++)
					{
						// Clears the previous file's data in all 100 slots before reading, so
						// faces and sequences missing from the new file do not carry over.
						seq_pdb[i] = "";	//部分endとseqnumリセット
						for (int j=0;j<5;j++)
						{
							card[i][j] = " ";
							seqnum[i][j] = NOSEQNUM;	//無し
						}
					}

					BufferedReader br = new BufferedReader(new FileReader(filepath));
					// The first line is always the title, read before any section.
					ch1 = br.readLine();//文字列で1行読み込み
					
					tf01.setText(ch1);	//タイトルをセットする
					//行数リセット等
					int tline = 0;	//ボタン行数・汎用カウンタ・
					int stline= 0;	//説明文の行数
					apbuttons='0'; 	//デフォは0
					fontdflt='S'; 	//デフォはS
					expls = "";
					stline= 0;
					bc01.setText("");bc02.setText("");bc03.setText("");bc04.setText("");bc05.setText("");
					cb.removeAllItems();
				
					// Header loop: a line starting with ')' switches the section to its second
					// character, and other lines go to the current section. It stops after the
					// ')D' line, leaving the reader at the first card data line.
					while ((ch1 = br.readLine()) != null)
					{
					//ヘッダ部分
					if(ch1.length() > 0)
					{
						// Empty lines become two spaces so that carray[0] and carray[1] exist.
						carray = ch1.toCharArray();
					}
					else
					{carray = "  ".toCharArray();}

						//共通項目
						if(carray[0] == ')')				//セクションの指定(左がカッコ
						{
							// tline counts lines inside the current section and is reset at every
							// section start.
							tline = 0;						//カウンタクリア

							if(ch1.length()==1)	//")"だけの場合は異常
							{
								JOptionPane.showMessageDialog(null,	") だけの行は作らないでください",	"FCFC データエラー",JOptionPane.INFORMATION_MESSAGE);
								System.exit(1);
							}

							ec1 = carray[1];				//選択によりセクションスタート
						}						//(があった場合の特例
						else if (ec1 == 'E')
						{
							//説明だけの設定
							expls = expls + ch1 + "\n";	//説明を付け加える
							stline++;			//カウント追加
							if(stline>20)
							{
								JOptionPane.showMessageDialog(null,
								"説明文は20行までにしてください",
								"FCFC データエラー",JOptionPane.INFORMATION_MESSAGE);
								System.exit(1);
							}

						}
						else if (ec1 == 'C')									//Color数による
						{
							tline++;
							if (tline > 5)
							{
								JOptionPane.showMessageDialog(
								null,
								"使えるカードは5面までです",
								"FCFC データエラー",JOptionPane.INFORMATION_MESSAGE);
								System.exit(1);
							}
							switch(tline)
							{
								case 1:
									bc01.setText(ch1);
									break;
								case 2:
									bc02.setText(ch1);
									break;
								case 3:
									bc03.setText(ch1);
									break;
								case 4:
									bc04.setText(ch1);
									break;
								case 5:
									bc05.setText(ch1);
									break;
							}
						}
						else if (ec1 == 'P')
						{
							// tline is the pattern number; an eleventh pattern line ends the
							// program.
							if(tline >= 10)
							{
								JOptionPane.showMessageDialog(
								null,
								"パターンは10個までにしてください",
								"FCFC データエラー",JOptionPane.INFORMATION_MESSAGE);
								System.exit(1);
							}
							cb.addItem(ch1);
							pat_str[tline]=ch1;	//PDB変換用

	//カード番号のセット
							//読み取り文字を1文字ずつ読んでいく方式

							int i=0;

							// Reads leading digits 1-5 as face numbers minus one and stops at the
							// first other character or at the line end. A sixth digit ends the
							// program, so a pattern has 1-5 steps, or 0 if it starts with another
							// character.
							while(true)
							{
								if(carray[i]>='1' && carray[i]<='5')
								{
									patcycle2card[tline][i] = (carray[i]-'0'-1);
								}
								else break;

								if(++i > 5) {System.exit(1);}
								if(i == ch1.length()) break;
							}

							// cyclemax for this pattern is the number of digits read.
							cyclemax[tline] = i;	//cycle数はi
							tline++;
							pat_num = tline;
						}

						else if (ec1 == 'S')							//S=Sequence
						{
							//シーケンス・データ 100 limit
							if(ch1.length() < 12)	//番号・音色・テンポに足りない行
							{
								JOptionPane.showMessageDialog(null,	"シーケンスデータのエラーです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
								System.exit(1);
							}
							// Fixed columns: 0-2 sequence number 1-100, 4-6 tone 1-128, 8-10 tempo
							// 1-999, and the notes from column 12. Example "005 001 120 ..." sets
							// sequence index 4 to tone 0 and tempo 120.
							int stn = Integer.parseInt(ch1.substring(0,3));
							if(stn > 100)
							{
								JOptionPane.showMessageDialog(
								null,
								"シーケンス・データは100までです",
								"FCFC データエラー",JOptionPane.INFORMATION_MESSAGE);
								System.exit(1);
							}
							stn--;		//配列番号に変換

							int itn = Integer.parseInt(ch1.substring(4,7));
							if(itn<1 || itn>128) 
							{
							JOptionPane.showMessageDialog(
							null,
							"トーン・ナンバーは1～128までです",
							"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
							}
							// Stored 0-based, matching the 0-127 program change data byte written
							// by play_seq.
							sequence[stn].tone = itn-1;

							int ttn = Integer.parseInt(ch1.substring(8,11));
							if(ttn>999 || ttn<1) 
							{
							JOptionPane.showMessageDialog(
							null,
							"テンポは001～999までです",
							"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
							System.exit(1);
							}
							sequence[stn].tempo = ttn;	

							String seqs = ch1.substring(12,ch1.length());
							sequence[stn].seq = seqs;

							//PDB用の処理(常に必ずある)
							String seqcomp = ch1.substring(4,ch1.length());
							// Kept from the tone column on, so the PDB record holds tone, tempo
							// and notes.
							seq_pdb[stn] = seqcomp;
						}

						//デフォルトフォント処理
						else if (ec1 == 'F')
						{
							if(ch1.length() > 0)
							{
								carray = ch1.toCharArray();				//左から1文字目だけにする
								// Only the first character counts: L or l means large, anything
								// else small.
								if(carray[0] == 'L' || carray[0] == 'l')	//デフォの処理
									{fontdflt = 'L';}
								else{fontdflt = 'S';}
							}
						}

						else if (ec1 == 'B')		//Autopilot buttons数
						{
							if(ch1.length() > 0)	//1文字でもあるとき
							{
								carray = ch1.toCharArray();
								// Any other first character leaves apbuttons at '0'.
								if(carray[0] >= '0' && carray[0] <='2')
								{apbuttons = carray[0];}
							}
						}

						// Checked after the section switch, so the ')D' line itself ends the
						// header.
						if(ec1 == 'D') {break;}
					}


					//データ部分(カードH行+1)
					cycle = 0;
					// Card data: ')T' starts a new card, ')1' to ')5' start a face of it, ')E'
					// ends the data; other lines add text to the current face.
					int dtline = 0;											//初期化：カード内行数
					trickmax = -1;											//カード構成配列の数決定用
					// The first face header with a sequence sets this to 'S'; otherwise it stays
					// 'N'.
					soundmode = 'N'; //シーケンス指定が無ければNのまま

					while((ch1 = br.readLine())!=null)
					{
						if(ch1.length() > 1)
						{
							carray = ch1.toCharArray();					//読みを確認する
						}
						else
						{carray = "  ".toCharArray();}	//ダミーでからにする

						if(carray[0] == ')')						//(確認
						{
							ec1 = carray[1];					//カード面指定
							if(ec1=='T')						//'T'セクションの場合のみ特例
							{
								// Each ')T' line moves trickmax to the next card index, and the
								// face lines that follow write to that index.
								trickmax++;						//trick数UP(0site)
								continue;						//次の行へ
							}
							else if(ec1=='E') break;			//終了

							dtline = 0;							//カード行数クリア
							// cycle holds the face index 0-4 while reading; it is set to RESUME
							// after the loop.
							cycle = ec1-'0'-1;					//カード配列(配列)にも使う
							// Face header layout: column 1 face number, column 2 optional S or L
							// font, column 4 must be S when the line has 5 or more characters,
							// columns 5-7 a sequence number 001-100. Example ")2L S003" gives face
							// 1, large font, sequence index 2.
							fonteach[trickmax][carray[1]-'0'-1] = fontdflt;	//デフォルトのフォント

							if(ch1.length() >= 3)
							{
							if(carray[2] == 'S' || carray[2] == 's') fonteach[trickmax][carray[1]-'0'-1]='S';
							else if(carray[2] == 'L' || carray[2] == 'l') fonteach[trickmax][carray[1]-'0'-1]='L';
							}

							if(ch1.length() >= 5)
							{
							if(carray[4] == 'S')
							{
								soundmode = 'S';	//データがあるのでS(デフォルト)
								if(ch1.length() >= 8)
								{
								int seqn = Integer.parseInt(ch1.substring(5,8));
								seqn--;		//配列番号に変換
								if(seqn > 99)
								{
								JOptionPane.showMessageDialog(null,	"シーケンス・データは100までです",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
								System.exit(1);
								}
								seqnum[trickmax][carray[1]-'0'-1] = seqn;	//書き込み
								}
								else
								{JOptionPane.showMessageDialog(null,	"Sの後は001～100までの数字を書いてください",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);System.exit(1);}
							}
							else
							{JOptionPane.showMessageDialog(null,	"5文字目には S と書いてください",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);System.exit(1);}
							}
							else seqnum[trickmax][carray[1]-'0'-1] = NOSEQNUM;	//デフォでは無し
						}
						else if(ec1 >= '1' && ec1 <= '5')
						{
							// A face may hold at most six text lines; a seventh ends the program.
							dtline++;				//カード内行数
							if(dtline > 6)
							{
								JOptionPane.showMessageDialog(null,	"1枚のカードで6行を越えるデータは扱えません",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);System.exit(1);
							}
							else if(dtline == 1)	//1Line目
							{card[trickmax][cycle] = ch1;}			//カードテキスト
							else					//2Line以降
							{
								// Later lines are appended after a newline, so the text area shows
								// them as separate lines.
								card[trickmax][cycle] = 
								card[trickmax][cycle] + "\n" + ch1;
							}
						}
					}					//next_lineまで呼び続けます。
					// The button shows "---" when the file has no sequences; the background resets
					// because the mute state is cleared too.
					if(soundmode == 'N') bsnd.setText("---");	//シーケンスデータなし
					else bsnd.setText("Snd");					//シーケンスデータあり
					bsnd.setBackground(Color.lightGray);		//Reset
					// Loading leaves no face shown: with cycle at RESUME the next navigation
					// starts at step 0, with pattern 0 selected.
					trick=0;cycle=RESUME;pat_selected =0;
					bgCol(0);	//Set Button Color
					br.close();
				}
			}
			catch(IOException eo)
			{
				// Any read error ends the program without a message.
				System.exit(1);
			}
		}

	}	//action_table


	
	//色設定

	public void bgCol(int selectedColor)							//数値から色設定
	{
		// All five buttons are reset first, so at most one is green; 0 or any value outside 1-5
		// leaves all of them gray.
		bc01.setBackground(Color.lightGray);
		bc02.setBackground(Color.lightGray);
		bc03.setBackground(Color.lightGray);
		bc04.setBackground(Color.lightGray);
		bc05.setBackground(Color.lightGray);
		switch(selectedColor)										//selectedColorの変更色
		{
			case 1:													//C-1
				bc01.setBackground(Color.green);
				break;
			case 2:													//C-2
				bc02.setBackground(Color.green);
				break;
			case 3:													//C-3
				bc03.setBackground(Color.green);
				break;
			case 4:													//C-4
				bc04.setBackground(Color.green);
				break;
			case 5:													//C-5
				bc05.setBackground(Color.green);
				break;

		}
	}

	//カード表示
	public void disp_card() { disp_card(patcycle2card[pat_selected][cycle]); }	//オーバーロード
	/**
	 * Shows face color (0-4) of card trick. It plays the face's sequence when sound is on, sets
	 * the font and highlights the face's button. Card 0, face 2 of three cards reads "1-3 / 3".
	 */
	public void disp_card(int color)	//カード面 0～4
	{
		// The sequence plays only in sound-on mode and only for faces whose header named a
		// sequence.
		if(soundmode=='S' && seqnum[trick][color]!=NOSEQNUM) play_seq(seqnum[trick][color]);	//ミュートじゃなくて無しでない場合

		if(fonteach[trick][color]=='S') {ta.setFont(new Font("SansSerif",Font.PLAIN,18));}	//小文字or大きい文字
		else {ta.setFont(new Font("SansSerif",Font.PLAIN,24));}								//小文字or大きい文字
			// The font is chosen before the text is set.
			ta.setText(card[trick][color]);

		//表示中の面のボタン色を変える
		bgCol(color+1);
		//trick and sections
		String trick_and_sec = ""+(trick+1) + "-" + (color+1) + " / " + (trickmax+1);
		tfno.setText(trick_and_sec);
	}

	/**
	 * True for ASCII letters only; play_seq uses it to find where each note token ends.
	 */
	public boolean isabc(char c){
		if(('a'<=c && 'z'>=c) || ('A'<=c && 'Z'>=c)) return true;
		else return false;
	}

		/**
		 * Shows a file dialog owned by a new frame; show blocks until the user chooses a file or
		 * cancels.
		 */
		public String openfile(){
		FileDialog fd = new FileDialog(new Frame(),"File Select");
		fd.show();

		String file =
			fd.getDirectory()
			+ fd.getFile();

		fd.dispose();

		// getFile is null on cancel, and the joined path is then discarded.
		if (fd.getFile() == null) return null;
		else return file;
	}


	/**
	 * Builds a one-track standard MIDI file in a char array with one byte per element, writes it
	 * to FCFC.EXE.mid in the working directory, plays it through an AudioClip and deletes the
	 * file. playno is a 0-based index into sequence.
	 */
	public void play_seq(int playno){
		char[] midi = new char[1000];	//MIDIデータ
			midi[0]=0x4d;midi[1]=0x54;midi[2]=0x68;midi[3]=0x64;	//MThd

			// MThd header of length 6, format 0, one track, and 96 ticks per quarter note.
			midi[4]=0x00;midi[5]=0x00;midi[6]=0x00;midi[7]=0x06;
			midi[8]=0x00;midi[9]=0x00;midi[10]=0x00;midi[11]=0x01;
				midi[12]=0x00;midi[13]=0x60;	//分解能96

			midi[14]=0x4d;midi[15]=0x54;	//MTrk

				// Bytes 18-21 hold the track length, filled in after the notes are counted.
				midi[16]=0x72;midi[17]=0x6b;	//rk

			// Delta 0 and a time signature meta event.
			midi[22]=0x00;
				midi[23]=0xff;
					midi[24]=0x58;
						midi[25]=0x04;midi[26]=0x04;midi[27]=0x02;midi[28]=0x18;	//4/4拍子

			// Last time signature data byte, then delta 0 and a tempo meta event with a 3-byte
			// value.
			midi[29]=0x08;
				midi[30]=0x00;
					midi[31]=0xff;midi[32]=0x51;	//テンポ
						midi[33]=0x03;
							// Microseconds per quarter note; tempo 120 gives 500000, written as 07
							// A1 20.
							long tm = 60000000/sequence[playno].tempo;
							midi[34]=(char)(tm/0x100/0x100);
							midi[35]=(char)(tm/0x100%0x100);
							midi[36]=(char)(tm%0x100);

			// Delta 0, then a program change to the tone, 0-127.
			midi[37]=0x00;
				midi[38]=0xc0;
					midi[39]=(char)sequence[playno].tone;

		// Each note takes 11 bytes from offset 40: delta 0, note on, pitch, velocity, 4-byte
		// duration, note off, pitch, velocity.
		int ptp=0;	//書き込んだ音符数
		// Counts characters since the current token began; it starts at -1 so the first increment
		// makes it 0.
		int counter_all = -1;	//現在の音符の文字数
		for(int i=0;i<sequence[playno].seq.length();i++)
		{
			counter_all++;

			char chtp[] = sequence[playno].seq.toCharArray();	//1文字ずつの列

			//アルファベットの直前か最後が来た場合
			boolean next_alphabet = false;	//アルファベットの直前にあるかないか
			// A token ends at the character before a letter or at the last character of the
			// string.
			if(sequence[playno].seq.length()-2>i && isabc(chtp[i+1])) next_alphabet = true;

			if((i==(sequence[playno].seq.length()-1)) || next_alphabet==true)
			{
				//最後に達した場合は末尾に空白を足す
				if(i==(sequence[playno].seq.length()-1))
				{
					// At the end, a space is appended and i moves past the last character, so the
					// duration substring below still reaches the last digit.
					i++;
					counter_all++;
					sequence[playno].seq += " ";
				}

				if(i!=0)
				{
					//前の文字を扱う
					//00 90 音程 60 + 時間 + 80 音程 40

					midi[40+ptp*11] = 0x00;
					midi[41+ptp*11] = 0x90;
					midi[43+ptp*11] = 0x60;
					midi[48+ptp*11] = 0x80;
					midi[50+ptp*11] = 0x40;

					// The token's first two characters go to Key2int; the digits after them are
					// the duration.
					int k2iresult = new Key2int(chtp[i-counter_all],chtp[i-counter_all+1]).key2int();

					if(k2iresult == DERROR)
					{
						JOptionPane.showMessageDialog(
						null,
						"シーケンスデータのエラーです",
						"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
						System.exit(1);
					}
					else if(k2iresult == PAUSE)
					{
						// A pause becomes a note on with velocity 0 at pitch 0x0A.
						midi[42+ptp*11] = 0x0A;midi[43+ptp*11] = 0x00;	//0A 00
					}
					else{midi[42+ptp*11] = (char)k2iresult;}	//ピッチ

					// Note off uses the same pitch as note on.
					midi[49+ptp*11] = midi[42+ptp*11];	//OFFピッチ=ONピッチに

					//末尾の空白を数える
					int countsp = 0;

					// Counts trailing spaces back from i, including the appended one, so they are
					// not parsed as digits.
					while(sequence[playno].seq.substring(i-countsp,i+1-countsp).equals(" "))
					{countsp++;}

					//音長を可変長数値で書き込む
					long dltanote = Integer.parseInt(sequence[playno].seq.substring(i-counter_all+2,i+1-countsp));
					// Always a 4-byte variable-length quantity with the continuation bit set on
					// the first three bytes; 96 becomes 80 80 80 60.
					midi[47+ptp*11] = (char)(dltanote%0x80);
					midi[46+ptp*11] = (char)(0x80+(dltanote/=128)%0x80);
					midi[45+ptp*11] = (char)(0x80+(dltanote/=128)%0x80);
					midi[44+ptp*11] = (char)(0x80+(dltanote/=128)%0x80);

					ptp++;
				}
				counter_all = -1;
			}
		}

		//トラックチャンクのサイズ
		long b = 22 + ptp * 11;

		// Track length is 18 bytes of setup events, plus 11 per note, plus the 4-byte end of
		// track; two notes give 44, written 00 00 00 2C.
		midi[21] = (char)(b%0x100);
		b /= 0x100;
		midi[20] = (char)(b%0x100);
		b /= 0x100;
		midi[19] = (char)(b%0x100);
		b /= 0x100;
		midi[18] = (char)(b%0x100);

		//end処理
			midi[40+ptp*11]=0x00;

				// End-of-track meta event closes the track.
				midi[41+ptp*11]=0xff;midi[42+ptp*11]=0x2f;
					midi[43+ptp*11]=0x00;

		//midファイルを書き込む
		try{
			FileOutputStream fos = new FileOutputStream("FCFC.EXE.mid");

			// The file is the 22 header bytes plus the track, 44+11*ptp bytes in all; write keeps
			// the low byte of each char.
			for(int i=0;i<44+ptp*11;i++) fos.write(midi[i]);
			fos.close();
		}
		catch(IOException ioe){
			JOptionPane.showMessageDialog(
			null,
			"一時ファイルの書き込みエラーです(MIDI再生)",
			"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

		AudioClip ac = null;

		//書き込んだmidファイルを読み込む(Applet)
		try{
			// The clip is built from the temporary file's URL.
			ac = Applet.newAudioClip(
				new File("FCFC.EXE.mid").toURI().toURL()
			);
		}
		catch(java.net.MalformedURLException mue)
		{JOptionPane.showMessageDialog(null,	"一時ファイルの読み込みエラーです(MIDI再生)",	"FCFC データエラー",JOptionPane.ERROR_MESSAGE);System.exit(1);}

		//再生開始
		ac.play();

		//一時ファイルを削除
		try{
			// Deletes the temporary file after play has been called.
			new File("FCFC.EXE.mid").delete();
		}
		catch(SecurityException ioe){
			JOptionPane.showMessageDialog(
			null,
			"一時ファイルの削除エラーです(MIDI再生)",
			"FCFC データエラー",JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

}
