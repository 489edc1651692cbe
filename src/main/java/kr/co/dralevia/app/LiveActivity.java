/*
 * Shows five live-channel buttons and polls the server to light up those that are on air. Each
 * button either plays at once or asks for a password. A main-thread Handler re-posts a runnable
 * every 3 seconds, and each run starts a ParsingXML task whose result sets the five button images.
 * The five passwords come from the launching Intent. onClick picks between onGo, which starts the
 * player, and onLive, which prompts first and then calls onGo. onDestroy clears the Handler so the
 * polling loop stops with the screen.
 */
package kr.co.dralevia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class LiveActivity extends AppCompatActivity implements View.OnClickListener
{
    private Intent intent;

    /**
     * One password per channel, read from the launching Intent. An empty string means no password.
     * onClick calls equals on these, so each extra must be present or the click throws.
     */
    private String pass1, pass2, pass3, pass4, pass5;

    private ImageButton liveMenu1;
    private ImageButton liveMenu2;
    private ImageButton liveMenu3;
    private ImageButton liveMenu4;
    private ImageButton liveMenu5;

    private ImageButton imageBanner;
    private TextView textCenter;
    private TextView textLeft;
    /**
     * Refers only to the most recent poll's task, because each run replaces it.
     */
    AsyncTask<String, Void, ArrayList<DataCenter>> arrayLive;

    private GlobalApplication globalApplication;

    private Handler mHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_sub);

        liveMenu1 = findViewById(R.id.live_menu1);
        liveMenu2 = findViewById(R.id.live_menu2);
        liveMenu3 = findViewById(R.id.live_menu3);
        liveMenu4 = findViewById(R.id.live_menu4);
        liveMenu5 = findViewById(R.id.live_menu5);

        textCenter = findViewById(R.id.text_center);
        textLeft = findViewById(R.id.text_left_menu);

        liveMenu1.setOnClickListener(this);
        liveMenu2.setOnClickListener(this);
        liveMenu3.setOnClickListener(this);
        liveMenu4.setOnClickListener(this);
        liveMenu5.setOnClickListener(this);

        textLeft.setOnClickListener(this);

        textCenter.setText("생방송보기");

        intent = getIntent();

        pass1 = intent.getStringExtra("strPass1");
        pass2 = intent.getStringExtra("strPass2");
        pass3 = intent.getStringExtra("strPass3");
        pass4 = intent.getStringExtra("strPass4");
        pass5 = intent.getStringExtra("strPass5");

        mHandler = new Handler();
        // The initial delay of 0 makes the first poll run as soon as the message queue reaches it.
        // The runnable re-posts itself before starting the task, so polling continues even if a
        // task fails.
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Repeat every 3 seconds
                mHandler.postDelayed(this, 3000);
                // onPostExecute runs on the main thread, so it can set images directly. The five
                // fields of the first DataCenter serve as on-air flags for channels 1 to 5, and
                // only the exact string "1" selects the "on" image. For example, getNo()="1" and
                // getTitle()="0" light button 1 and dim button 2.
                arrayLive = new ParsingXML()
                {
                    @Override
                    protected void onPostExecute(ArrayList<DataCenter> result)
                    {
                        // An empty or null list, or a null field, throws here and is only logged.
                        // Buttons set before the failure keep their new images, and the rest keep
                        // their old ones.
                        try
                        {
                            if(result.get(0).getNo().equals("1"))
                                liveMenu1.setImageResource(R.drawable.live_menu1_on);
                            else
                                liveMenu1.setImageResource(R.drawable.live_menu1_off);

                            if(result.get(0).getTitle().equals("1"))
                                liveMenu2.setImageResource(R.drawable.live_menu2_on);
                            else
                                liveMenu2.setImageResource(R.drawable.live_menu2_off);

                            if(result.get(0).getDate().equals("1"))
                                liveMenu3.setImageResource(R.drawable.live_menu3_on);
                            else
                                liveMenu3.setImageResource(R.drawable.live_menu3_off);

                            if(result.get(0).getImage().equals("1"))
                                liveMenu4.setImageResource(R.drawable.live_menu4_on);
                            else
                                liveMenu4.setImageResource(R.drawable.live_menu4_off);

                            if(result.get(0).getLink().equals("1"))
                                liveMenu5.setImageResource(R.drawable.live_menu5_on);
                            else
                                liveMenu5.setImageResource(R.drawable.live_menu5_off);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }.execute(getString(R.string.server_address) + "/live.php", "live");
            }
        }, 0);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }

        // Returns true for Back after finish() so the default Back handling does not also run.
        // Other keys fall through to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }


    /**
     * Builds the HLS address as server_live + ":1935/" + app_id + channel number +
     * "/stream1/playlist.m3u8". For channel 3 this gives ".../<app_id>3/stream1/playlist.m3u8".
     * Both link extras get the same URL.
     */
    public void onGo(int liveNo)
    {
        Intent intent = new Intent(LiveActivity.this, ContentVideoViewPlayer.class);
        intent.putExtra("strLink", getString(R.string.server_live) + ":1935/" + getString(R.string.app_id) + liveNo
                + "/stream1/playlist.m3u8");
        intent.putExtra("strLink2", getString(R.string.server_live) + ":1935/" + getString(R.string.app_id) + liveNo
                + "/stream1/playlist.m3u8");
        intent.putExtra("strRtsp", "false");
        intent.putExtra("strNo", "l");
        startActivity(intent);
    }


    /**
     * Playback starts only when the entered text matches pass_no exactly. The positive button
     * closes the dialog whether or not the password matched.
     */
    public void onLive(final int live_no, final String pass_no)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("비밀번호를 입력하세요");

        final EditText input = new EditText(LiveActivity.this);

        input.setGravity(Gravity.CENTER);
        input.setMaxLines(1);

        builder.setView(input);


        builder.setPositiveButton("확인", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // Trimming lets " 1234 " match "1234". Empty input is rejected even before the
                // comparison.
                String pass = input.getText().toString().trim();

                if(pass.length() == 0 || !pass.equals(pass_no))
                {
                    Toast.makeText(LiveActivity.this, "비밀번호가 일치하지 않습니다.",Toast.LENGTH_LONG).show();
                    return;
                }

                onGo(live_no);
            }
        });
        builder.show();
    }


    @Override
    public void onClick(View v)
    {

        // A channel with an empty password opens the player directly, and any other channel goes
        // through the password dialog first.
        switch (v.getId())
        {

            case R.id.live_menu1:

                if(pass1.equals(""))
                    onGo(1);
                else
                    onLive(1, pass1);

                break;

            case R.id.live_menu2:

                if(pass2.equals(""))
                    onGo(2);
                else
                    onLive(2, pass2);
                break;

            case R.id.live_menu3:

                if(pass3.equals(""))
                    onGo(3);
                else
                    onLive(3, pass3);
                break;

            case R.id.live_menu4:

                if(pass4.equals(""))
                    onGo(4);
                else
                    onLive(4,pass4);

                break;

            case R.id.live_menu5:

                if(pass5.equals(""))
                    onGo(5);
                else
                    onLive(5,pass5);

                break;

            case R.id.text_left_menu:

                finish();
                break;
        }
        // Runs after every click, so the fade also applies to finishing the screen from the left
        // menu text.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


    }



    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // Removing all pending callbacks breaks the self-re-posting loop. Without this, polling
        // would keep running after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
