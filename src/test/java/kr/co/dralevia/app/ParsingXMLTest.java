/*
 * Checks which attributes of a <local> element each ParsingXML mode puts into which DataCenter
 * field. The tests call doInBackground directly on the test thread with an XML document string and
 * a mode. The second test shows that one ParsingXML instance keeps its results and its last values
 * between calls.
 */
package kr.co.dralevia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParsingXMLTest
{
    static final String HEAD = "<?xml version=\"1.0\" encoding=\"euc-kr\"?><data>";

    static DataCenter parse(String items, String mode)
    {
        // Returns the first parsed element only.
        return new ParsingXML().doInBackground(HEAD + items + "</data>", mode).get(0);
    }

    @Test
    public void eachModeReadsItsOwnAttributes()
    {
        // In version mode, android, android_app, function, data, flow, enable and update land in
        // no, title, date, image, link, link2 and pw. The ok and message attributes are not
        // checked.
        DataCenter version = parse("<local android=\"3\" android_app=\"a\" function=\"f\" data=\"d\" flow=\"l\" enable=\"e\" ok=\"o\" message=\"m\" update=\"u\"/>", "version");
        assertEquals("3 a f d l e u", version.getNo() + " " + version.getTitle() + " " + version.getDate() + " "
                + version.getImage() + " " + version.getLink() + " " + version.getLink2() + " " + version.getPw());

        // Login mode maps return, user_no, user_name and user_level to no, title, date and image.
        DataCenter login = parse("<local return=\"1\" user_no=\"7\" user_name=\"홍길동\" user_level=\"9\"/>", "login");
        assertEquals("1 7 홍길동 9", login.getNo() + " " + login.getTitle() + " " + login.getDate() + " " + login.getImage());

        for (String mode : new String[] {"setting", "reply", "board"})
            assertEquals("2", parse("<local return=\"2\"/>", mode).getNo());

        DataCenter cate = parse("<local no=\"4\" title=\"찬양\" pw=\"1234\"/>", "cate");
        assertEquals("4 찬양 1234", cate.getNo() + " " + cate.getTitle() + " " + cate.getPw());

        DataCenter live = parse("<local live1=\"1\" live2=\"0\" live3=\"1\" live4=\"0\" live5=\"0\"/>", "live");
        assertEquals("1 0 1 0 0", live.getNo() + " " + live.getTitle() + " " + live.getDate() + " " + live.getImage() + " " + live.getLink());

        DataCenter media = parse("<local no=\"5\" title=\"예배\" date=\"2026-12-13\" image=\"i\" link=\"a.mp4\" link2=\"b.mp4\"/>", "media");
        assertEquals("5 예배 2026-12-13 i a.mp4 b.mp4", media.getNo() + " " + media.getTitle() + " " + media.getDate() + " "
                + media.getImage() + " " + media.getLink() + " " + media.getLink2());
        // A fresh instance in media mode gives an empty pw, not null.
        assertEquals("", media.getPw());
    }

    @Test
    public void aValueTheModeDoesNotReadIsKeptFromTheElementBefore()
    {
        ParsingXML parsingXML = new ParsingXML();
        parsingXML.doInBackground(HEAD + "<local live1=\"1\" live2=\"0\" live3=\"1\"/></data>", "live");
        ArrayList<DataCenter> items = parsingXML.doInBackground(HEAD + "<local no=\"2\" pw=\"\"/></data>", "cate");

        // The second call returns both elements, because the list from the first call is kept and
        // appended to.
        assertEquals(2, items.size());
        assertEquals("2", items.get(1).getNo());
        // Cate mode reads title, but the attribute is absent here, so it comes out null.
        assertNull(items.get(1).getTitle());
        // Cate mode does not read date, so it keeps live3's "1" from the element before.
        assertEquals("1", items.get(1).getDate());
    }
}
