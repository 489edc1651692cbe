/*
 * Plays a video with a one-time fallback and, for recorded media, a reply button. The strLink path
 * starts at once. The first playback error switches to strLink2 and restarts, and any later error
 * is left to VideoView. strNo decides whether the reply button shows, and it is passed to
 * ReplyActivity as media_no.
 */
package kr.co.dralevia.app;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the "strLink" extra, and "strLink2" once if that fails. Recorded media (any "strNo" but
 * "l", live) has a button that opens the reply form for it.
 */
public class ContentVideoViewPlayer extends AppCompatActivity implements View.OnClickListener
{
    private VideoView videoView;
    private String link2, no;
    /**
     * False until the first error, so the fallback happens at most once per activity.
     */
    private boolean isRetried;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_sub);

        findViewById(R.id.text_left_menu).setOnClickListener(this);

        Intent intent = getIntent();
        link2 = intent.getStringExtra("strLink2");
        no = intent.getStringExtra("strNo");

        Button buttonReply = findViewById(R.id.reply);
        // For "l" the button is hidden and gets no listener.
        if(no.equals("l"))
            buttonReply.setVisibility(View.GONE);
        else
            buttonReply.setOnClickListener(this);

        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // Returning false hands the second error to VideoView's own error handling instead
                // of retrying again.
                if(isRetried)
                    return false;

                isRetried = true;
                // For live channels strLink2 equals strLink, so the retry reopens the same stream.
                videoView.setVideoPath(link2);
                videoView.start();
                return true;
            }
        });
        videoView.setVideoPath(intent.getStringExtra("strLink"));
        videoView.start();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.reply:
                Intent intent = new Intent(this, ReplyActivity.class);
                intent.putExtra("media_no", no);
                startActivity(intent);
                break;

            case R.id.text_left_menu:
                finish();
                break;
        }
    }
}
