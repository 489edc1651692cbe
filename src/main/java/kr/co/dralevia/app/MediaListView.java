package kr.co.dralevia.app;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the media titles that server_address + the "strUrl" extra answers; a click plays the item.
 */
public class MediaListView extends CateListView
{
    @Override
    String getMode()
    {
        return "media";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        DataCenter media = arrayList.get(position);

        Intent intent = new Intent(this, ContentVideoViewPlayer.class);
        intent.putExtra("strLink", media.getLink());
        intent.putExtra("strLink2", media.getLink2());
        intent.putExtra("strRtsp", "false");
        intent.putExtra("strNo", media.getNo());
        startActivity(intent);
    }
}
