/*
 * Starts MenuActivity or LiveActivity, one for each of the two buttons of the main layout.
 */
package kr.co.dralevia.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The launcher: one button opens the menu, the other the live broadcasts, with no channel passwords.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.main_menu).setOnClickListener(this);
        findViewById(R.id.main_live).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.main_menu:
                startActivity(new Intent(MainActivity.this, MenuActivity.class));
                break;

            case R.id.main_live:
                Intent intent = new Intent(MainActivity.this, LiveActivity.class);
                // LiveActivity takes one password per channel, in strPass1 to strPass5. An empty
                // string lets that channel open without a dialog, so here all five open directly.
                for (int i = 1; i <= 5; i++)
                    intent.putExtra("strPass" + i, "");
                startActivity(intent);
                break;
        }
    }
}
