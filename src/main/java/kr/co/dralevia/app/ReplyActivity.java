/*
 * Lets the user type a comment for a media item and posts it to the server's reply_insert.php.
 * onCreate reads the media_no extra and wires the cancel, insert and back-arrow controls to
 * onClick. insert validates the text on the UI thread and sends it from a worker thread. It then
 * goes back to the UI thread to parse the XML reply with ParsingXML in "reply" mode, shows the
 * result code in a toast and closes the screen on success.
 */
package kr.co.dralevia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class ReplyActivity extends AppCompatActivity implements View.OnClickListener{		//댓글을 입력하고 등록하는 액티비티

	private GlobalApplication globalApplication;

	private EditText editContent;	//내용 입력 에디트 텍스트
	private TextView textCenter, textLeft;	//액션바 제목, 왼쪽 화살표
	private Button buttonCancel, buttonInsert;	//취소버튼, 등록버튼

	Intent intent;
	AsyncTask<String, Void, ArrayList<DataCenter>> arrayReply;
	private ParsingPostManager pPost;
	/**
	 * Written by the worker thread and read in the runnable it posts after that write, so the UI
	 * side sees the server reply.
	 */
	private String post;
	/**
	 * Taken from the media_no extra; null if the caller left it out, and passed on to the server
	 * as is.
	 */
	private String media_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	//오버라이딩 AppCompatActivity생성 -> 필요한 요소 연결 -> 내용 보여줌(변수 초기화)
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reply);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_sub);

		editContent = findViewById(R.id.mycontent);

		buttonCancel = findViewById(R.id.mycancel);
		buttonInsert = findViewById(R.id.myinsert);

		textCenter = findViewById(R.id.text_center);
		textLeft = findViewById(R.id.text_left_menu);

		buttonCancel.setOnClickListener(this);
		buttonInsert.setOnClickListener(this);
		textLeft.setOnClickListener(this);

		textCenter.setText("댓글");

		globalApplication = (GlobalApplication)getApplication();

		pPost = new ParsingPostManager();
		intent = getIntent();
		media_no = intent.getStringExtra("media_no");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back closes this screen; every other key gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	
	public void insert(){
		// Blank or all-whitespace text shows a dialog and sends nothing.
		if(!editContent.getText().toString().trim().equals("")){
			// The 1000 limit is checked on the untrimmed text, so 999 characters plus two trailing
			// spaces (1001) is refused, even though only 999 would be sent.
			if(editContent.getText().toString().length() <= 1000){
				final Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						// The text is read again here, on the worker thread, after validation; "&"
						// becomes "+", so "A&B" is sent as "A+B".
						String content = editContent.getText().toString().trim().replaceAll("&", "+");
						// After the URL come the names member, media_no and content, each followed
						// by its value, with member set to the guest number from
						// GlobalApplication; the remaining empty strings are passed as blank.
						post = pPost.sendMediaItem(getString(R.string.server_address) + "/reply_insert.php", "member", globalApplication.getGuestNo(), "media_no", media_no, "content", content, "", "", "", "", "", "", "", "", "", "", "", "", "", "");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									// post holds the server's reply, so it is parsed directly when
									// it starts with the XML declaration; get() waits for that
									// parse to finish before the code is read.
									arrayReply = new ParsingXML().execute(post, "reply");
									// Codes: "1" means saved and the screen closes, "2" means not
									// saved, and "0" or anything else is an error. An empty result
									// or a missing code throws here and shows System Error(-1).
									String str = arrayReply.get().get(0).getNo();

									if (str.equals("0")) {
										Toast.makeText(getApplicationContext(), "System Error", Toast.LENGTH_LONG).show();
									} else if (str.equals("1")) {
										Toast.makeText(getApplicationContext(), "등록되었습니다.", Toast.LENGTH_LONG).show();
										finish();
									} else if (str.equals("2")) {
										Toast.makeText(getApplicationContext(), "등록되지 않았습니다.", Toast.LENGTH_LONG).show();
									} else {
										Toast.makeText(getApplicationContext(), "System Error(-1)", Toast.LENGTH_LONG).show();
									}
								} catch (Exception e) {
									Toast.makeText(getApplicationContext(), "System Error(-1)", Toast.LENGTH_LONG).show();
								}
							}
						});
					}
				});
				thread.start();
				return;
			}else{
				AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
				alertDialog.setMessage("1,000글자 이하로 입력하세요");
				// setCancelable(false) leaves the OK button as the only way out, and its empty
				// listener just dismisses the dialog.
				alertDialog.setCancelable(false);
				alertDialog.setPositiveButton("확인",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int which) {
							}
						});

				alertDialog.show();

				return;
			}
		}else{
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog.setMessage("내용을 입력하세요");
			alertDialog.setCancelable(false);
			alertDialog.setPositiveButton("확인",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int which) {
						}
					});

			alertDialog.show();

			return;
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.mycancel:
			finish();
			break;

		case R.id.myinsert:
			insert();
			break;

		// Cancel and the back arrow both close the screen without sending.
		case R.id.text_left_menu:
			finish();
			break;
		}
	}

}
