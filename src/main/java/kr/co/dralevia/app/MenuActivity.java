/*
 * Shows a grid of nine menu buttons under a custom action bar and routes each tap to a screen or a
 * web page. onCreate binds every button and the back arrow to one onClick handler, which switches
 * on the view id. Buttons one to three and seven open in-app list screens and pass a URL and a
 * title from string resources as extras. Buttons four to six, eight and nine open server_address
 * joined with a per-menu path in whatever app the system picks. Button one is gated by the menu
 * password held in GlobalApplication, which is asked for in a dialog when one is set.
 */
package kr.co.dralevia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MenuActivity extends AppCompatActivity implements View.OnClickListener{	//메인화면의 메뉴를 모아놓은 액티비티

	/**
	 * Cast from getApplication() in onCreate; onClick reads the menu password from it, so it is
	 * set before any click can arrive.
	 */
	private GlobalApplication globalApplication;

	private ImageButton mainMenu1,	mainMenu2, mainMenu3, mainMenu4, mainMenu5, mainMenu6, mainMenu7, mainMenu8, mainMenu9;
	private ImageButton imageBanner;

	private TextView textCenter, textLeft;

	AsyncTask<String, Void, ArrayList<DataCenter>> arrayLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	//생성되었을 때, 각종 클릭리스너 등록과 액션바 설정
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_menu);

		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.actionbar_sub);

		mainMenu1 = findViewById(R.id.main_menu1);		//메뉴 버튼들
		mainMenu2 = findViewById(R.id.main_menu2);
		mainMenu3 = findViewById(R.id.main_menu3);
		mainMenu4 = findViewById(R.id.main_menu4);
		mainMenu5 = findViewById(R.id.main_menu5);
		mainMenu6 = findViewById(R.id.main_menu6);
		mainMenu7 = findViewById(R.id.main_menu7);
		mainMenu8 = findViewById(R.id.main_menu8);
		mainMenu9 = findViewById(R.id.main_menu9);

		textCenter = findViewById(R.id.text_center);	//액션바 왼쪽메뉴, 가운데 제목 설정
		textLeft = findViewById(R.id.text_left_menu);

		mainMenu1.setOnClickListener(this);	//메뉴버튼들 클릭 리스너 등록
		mainMenu2.setOnClickListener(this);
		mainMenu3.setOnClickListener(this);
		mainMenu4.setOnClickListener(this);
		mainMenu5.setOnClickListener(this);
		mainMenu6.setOnClickListener(this);
		mainMenu7.setOnClickListener(this);
		mainMenu8.setOnClickListener(this);
		mainMenu9.setOnClickListener(this);
		textLeft.setOnClickListener(this);

		textCenter.setText("메뉴보기");

		globalApplication = (GlobalApplication)getApplication();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	//백버튼 등록

		// Back closes this screen; every other key gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			finish();

		// The short-circuit calls super.onKeyDown only for keys other than back, and back is
		// reported as consumed.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {	//메뉴버튼 클릭했을 때 처리
		switch (v.getId()) {
			case R.id.main_menu1:	//첫번째 메뉴 클릭하면 비밀번호가 등록되었는지 확인하고, 등록되어 있으면 비밀번호 입력창 보여줌
				// An empty stored password means none is set, so the list opens at once; the
				// return skips the fade at the end of onClick, which leaves only the no-animation
				// flag.
				if(globalApplication.getMenuPass().equals("")){
					Intent intent = new Intent(getApplicationContext(), CateListView.class);
					// If a CateListView is already in the task, CLEAR_TOP closes the screens above
					// it rather than stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					// CateListView is given strUrl and strTitle; menus two, three and seven pass
					// the same two keys with their own resources.
					intent.putExtra("strUrl", getString(R.string.menu1_url));
					intent.putExtra("strTitle", getString(R.string.menu1_name));
					startActivity(intent);
					return;
				}
				else{
					AlertDialog.Builder builder = new AlertDialog.Builder(this);	//비밀번호 입력 대화상자 생성
					builder.setMessage("비밀번호를 입력하세요");


					// A single-line field whose text is masked by the password transformation; it
					// is the dialog's only input.
					final EditText input = new EditText(this);
					input.setGravity(Gravity.CENTER);
					input.setMaxLines(1);
					input.setTransformationMethod(PasswordTransformationMethod.getInstance());

					builder.setView(input);

					builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {		//확인버튼 클릭리스너 구현

						@Override
						public void onClick(DialogInterface dialog, int which) {
							//대화상자에서 입력된 비밀번호와 사용자가 등록한 비밀번호가 일치하면 첫번째 메뉴로 이동
							String pass = input.getText().toString().trim();
							// The typed text is trimmed before comparing, so with a stored
							// password of 1234 an entry of " 1234 " passes, while an empty entry
							// is rejected before any comparison.
							if(pass.length() != 0 && pass.equals(globalApplication.getMenuPass())){
								Intent intent = new Intent(getApplicationContext(), CateListView.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								intent.putExtra("strUrl", getString(R.string.menu1_url));
								intent.putExtra("strTitle", getString(R.string.menu1_name));
								startActivity(intent);
							}else {
								Toast.makeText(MenuActivity.this, "비밀번호가 일치하지 않습니다.", Toast.LENGTH_LONG).show();
							}
						}
					});

					// show() returns at once, so onClick goes on to the fade call while the dialog
					// is still open; with no negative button, dismissing it by back or an outside
					// tap does nothing further.
					builder.show();
				}

				break;
			case R.id.main_menu2:	//두번째 메뉴 클릭하면 CateList 액티비티로 연결
				Intent intent2 = new Intent(getApplicationContext(), CateListView.class);
				intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent2.putExtra("strUrl", getString(R.string.menu2_url));
				intent2.putExtra("strTitle", getString(R.string.menu2_name));
				startActivity(intent2);
				break;
			case R.id.main_menu3:	//세번째 메뉴 클릭하면 CateList 액티비티로 연결
				Intent intent3 = new Intent(getApplicationContext(), CateListView.class);
				intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent3.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent3.putExtra("strUrl", getString(R.string.menu3_url));
				intent3.putExtra("strTitle", getString(R.string.menu3_name));
				startActivity(intent3);
				break;
			case R.id.main_menu4:
				//url 연결로 만들기
				Intent myWebLink = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.server_address) + getString(R.string.menu4_url)));
				startActivity(myWebLink);
				break;
			case R.id.main_menu5:
				//url 연결로 만들기
				Intent myWebLink1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.server_address) + getString(R.string.menu5_url)));
				startActivity(myWebLink1);
				break;
			case R.id.main_menu6:
				//url 연결로 만들기
				Intent myWebLink2 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.server_address) + getString(R.string.menu6_url)));
				startActivity(myWebLink2);
				break;
			case R.id.main_menu7:
				//미디어 목록 액티비티로 연결
				Intent intent4 = new Intent(getApplicationContext(), MediaListView.class);
				intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent4.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent4.putExtra("strUrl", getString(R.string.menu7_url));
				intent4.putExtra("strTitle", getString(R.string.menu7_name));
				startActivity(intent4);
				break;
			case R.id.main_menu8:
				//url 연결로 만들기
				Intent myWebLink3 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.server_address) + getString(R.string.menu8_url)));
				startActivity(myWebLink3);
				break;
			case R.id.main_menu9:
				//url 연결로 만들기
				Intent myWebLink4 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.server_address) + getString(R.string.menu9_url)));
				startActivity(myWebLink4);
				break;
			case R.id.text_left_menu:	//화살표 표시 부분을 클릭하면 현재 액티비티를 종료시킴. 즉 이전화면으로 돌아감
				finish();
				break;
		}
		// Runs after every case except the password-free path of menu one, which returned early;
		// it fades whichever screen was just started or closed.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
