/*
 * Parses a flat XML reply from the server into a list of DataCenter records on a background
 * thread. doInBackground picks the input source, then walks the pull-parser events. For each local
 * start tag it copies a mode-specific set of attributes into the thirteen string fields and wraps
 * them in a new DataCenter. Callers such as ReplyActivity run it with execute(text, mode) and read
 * the list through get(). Any exception ends the walk, and the entries gathered so far are
 * returned.
 */
package kr.co.dralevia.app;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * params[0] is either XML text or a URL to fetch. params[1] chooses which attributes are read from
 * each <local> element. One DataCenter is produced per <local> element, in document order.
 */
class ParsingXML extends AsyncTask<String, Void, ArrayList<DataCenter>>
{

	/**
	 * Filled in document order and returned as the task result; an AsyncTask runs once, so the
	 * list belongs to a single parse.
	 */
	private ArrayList<DataCenter> arrayList = new ArrayList<DataCenter>();

	private DataCenter dataCenter;

	/**
	 * These fields are not reset between elements. Within one task the mode is fixed, so every
	 * field that mode doesn't read keeps its initial empty string in all entries: in "cate" mode,
	 * for example, date, image and link stay empty while no, title and pw change per element.
	 * getAttributeValue returns null for an absent attribute, so a field that is read can hold
	 * null.
	 */
	private String no = "", title = "", date = "", image = "",
			link = "", link2 = "", type = "", nnew = "", pw = "",
			member = "", member_no = "", open = "", reply = "";

	protected Void doInBackground(URL... params) {
		return null;
	}

	@Override
	protected void onPostExecute(ArrayList<DataCenter> result) {
		super.onPostExecute(result);
	}

	@Override
	protected ArrayList<DataCenter> doInBackground(String... params)
	{
		InputStream stream = null;
		try
		{
			XmlPullParserFactory parserFactory =
					XmlPullParserFactory.newInstance();
			XmlPullParser parser = parserFactory.newPullParser();

			// XML 문자열이 직접 넘어오면 그대로 파싱하고, 아니면 URL로 보고 스트림을 연다
			if(params[0].startsWith("<?xml")){
				parser.setInput(new StringReader(params[0]));
			} else {
				stream = new URL(params[0]).openStream();
				// Remote replies are decoded with the EUC-KR charset passed here.
				parser.setInput(stream, "euc-kr");
			}

			int eventType = parser.getEventType();

			boolean isItemStarted = false;

			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch(eventType)
				{
					case XmlPullParser.START_DOCUMENT:
						break;

					case XmlPullParser.END_DOCUMENT:
						break;

					// Only local tags produce entries; their text and any other tags just advance
					// the loop.
					case XmlPullParser.START_TAG:
						if(parser.getName().equals("local"))
						{
							// params[1] must be present. An unrecognised mode still adds an entry,
							// built from the leftover field values.
							if(params[1].equals("version")){
								// In "version" mode the attribute names don't match the slots:
								// "android" fills no, "android_app" fills title and so on, so
								// callers read them by slot, e.g. getNo() returns the "android"
								// attribute.
								no = parser.getAttributeValue(null, "android");
								title = parser.getAttributeValue(null, "android_app");
								date = parser.getAttributeValue(null, "function");
								image = parser.getAttributeValue(null, "data");
								link = parser.getAttributeValue(null, "flow");
								link2 = parser.getAttributeValue(null, "enable");
								type = parser.getAttributeValue(null, "ok");
								nnew = parser.getAttributeValue(null, "message");
								pw = parser.getAttributeValue(null, "update");
							}
							else if(params[1].equals("login")){	//로그인 파싱
								// A login reply puts the result code in no and the user's number,
								// name and level in title, date and image.
								no = parser.getAttributeValue(null, "return");
								title = parser.getAttributeValue(null, "user_no");
								date = parser.getAttributeValue(null, "user_name");
								image = parser.getAttributeValue(null, "user_level");
							}
							else if(params[1].equals("setting")){
								no = parser.getAttributeValue(null, "return");
							}
							else if (params[1].equals("reply")) {
								no = parser.getAttributeValue(null, "return");
							}
							else if (params[1].equals("board")) {
								no = parser.getAttributeValue(null, "return");
							}
							else if (params[1].equals("cate")) {
								no = parser.getAttributeValue(null, "no");
								title = parser.getAttributeValue(null, "title");
								pw = parser.getAttributeValue(null, "pw");
							}
							else if (params[1].equals("live")){
								no = parser.getAttributeValue(null, "live1");
								title = parser.getAttributeValue(null, "live2");
								date = parser.getAttributeValue(null, "live3");
								image = parser.getAttributeValue(null, "live4");
								link = parser.getAttributeValue(null, "live5");
							}
							else if(params[1].equals("media")){
								no = parser.getAttributeValue(null, "no");
								title = parser.getAttributeValue(null, "title");
								date = parser.getAttributeValue(null, "date");
								image = parser.getAttributeValue(null, "image");
								link = parser.getAttributeValue(null, "link");
								link2 = parser.getAttributeValue(null, "link2");
								type = parser.getAttributeValue(null, "type");
								nnew = parser.getAttributeValue(null, "new");
								member = parser.getAttributeValue(null, "member");
								member_no = parser.getAttributeValue(null, "member_no");
								open = parser.getAttributeValue(null, "open");
								reply = parser.getAttributeValue(null, "reply");
							}

							// The thirteen values go in field order, so in "reply" mode an element
							// with return="1" yields an entry whose getNo() is "1" and whose other
							// slots are empty.
							dataCenter = new DataCenter(no, title, date, image, link, link2, type, nnew, pw, member, member_no, open, reply);

							arrayList.add(dataCenter);

							isItemStarted = true;
						}
						break;

					case XmlPullParser.TEXT:
						if(isItemStarted){
							isItemStarted = false;
						}
						break;

					case XmlPullParser.END_TAG:
						break;
				}
				// next() advances one event; reading the type back keeps eventType in step with
				// the loop test.
				parser.next();
				eventType = parser.getEventType();
			}
		}catch (XmlPullParserException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			// Only the URL branch opens a stream; a close error is ignored because the result no
			// longer depends on the stream.
			try { if(stream != null) stream.close(); } catch (IOException e) {}
		}

		// Returned even after an exception, so it may be empty or partial.
		return arrayList;
	}

}
