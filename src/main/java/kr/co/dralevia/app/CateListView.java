/*
 * Shows a list of titles fetched from server_address plus the strUrl extra, and opens the one
 * picked. onCreate puts the strTitle extra in the header and starts a ParsingXML fetch in the mode
 * that getMode gives. Its onPostExecute swaps in the returned items and builds a title adapter
 * from them in the same order, so a list position indexes arrayList. A click opens MediaListView
 * for that category at once when its password is empty, or after onCate's dialog gets the matching
 * password. MediaListView reuses all of this with its own mode and click handler.
 */
package kr.co.dralevia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the titles that server_address + the "strUrl" extra answers, under the "strTitle" extra.
 * A category opens its media list, after its password where it has one.
 */
public class CateListView extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
    private TextView textCenter;
    private TextView textLeft;
    private ListView listView;

    /**
     * Empty until the fetch answers, and no adapter exists before then, so onItemClick never sees
     * a position past its end. It is package-private so MediaListView reads the same items.
     */
    ArrayList<DataCenter> arrayList = new ArrayList<DataCenter>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionbar_sub);

        textCenter = findViewById(R.id.text_center);
        textLeft = findViewById(R.id.text_left_menu);
        listView = findViewById(R.id.list);

        textLeft.setOnClickListener(this);

        Intent intent = getIntent();
        textCenter.setText(intent.getStringExtra("strTitle"));

        new ParsingXML()
        {
            @Override
            protected void onPostExecute(ArrayList<DataCenter> result)
            {
                // The list is replaced rather than appended to, so it holds only this fetch's
                // items.
                arrayList = result;

                ArrayList<String> titles = new ArrayList<String>();
                for (DataCenter item : arrayList)
                    titles.add(item.getTitle());

                listView.setAdapter(new ArrayAdapter<String>(CateListView.this, android.R.layout.simple_list_item_1, titles));
            }
        }.execute(getString(R.string.server_address) + intent.getStringExtra("strUrl"), getMode());
        listView.setOnItemClickListener(this);
    }

    /** The ParsingXML mode of this list. */
    String getMode()
    {
        return "cate";
    }

    public void onGo(DataCenter cate)
    {
        Intent intent = new Intent(this, MediaListView.class);
        // Category no 2 gives "/media.php?cate=2", and its title becomes the next list's header.
        intent.putExtra("strUrl", "/media.php?cate=" + cate.getNo());
        intent.putExtra("strTitle", cate.getTitle());
        startActivity(intent);
    }

    public void onCate(final DataCenter cate)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("비밀번호를 입력하세요");

        final EditText input = new EditText(this);

        input.setGravity(Gravity.CENTER);
        input.setMaxLines(1);

        builder.setView(input);

        builder.setPositiveButton("확인", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                String pass = input.getText().toString().trim();

                // The input is trimmed, so " 1234 " matches a password of "1234". On a mismatch
                // the code only toasts and the dialog closes, so the user has to tap the item
                // again.
                if(pass.length() == 0 || !pass.equals(cate.getPw()))
                {
                    Toast.makeText(CateListView.this, "비밀번호가 일치하지 않습니다.",Toast.LENGTH_LONG).show();
                    return;
                }

                onGo(cate);
            }
        });
        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DataCenter cate = arrayList.get(position);

        // An empty password skips the dialog.
        if(cate.getPw().equals(""))
            onGo(cate);
        else
            onCate(cate);
    }

    @Override
    public void onClick(View v)
    {
        if(v.getId() == R.id.text_left_menu)
            finish();
    }
}
