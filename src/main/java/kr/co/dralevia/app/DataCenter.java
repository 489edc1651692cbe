package kr.co.dralevia.app;

/**
 * One <local> element as ParsingXML reads it. Which attribute each field holds depends on the
 * parsing mode; in "live" mode, for example, no..link hold live1..live5.
 */
public class DataCenter
{
    private String no, title, date, image, link, link2, type, nnew, pw, member, member_no, open, reply;

    public DataCenter(String no, String title, String date, String image, String link, String link2, String type,
                      String nnew, String pw, String member, String member_no, String open, String reply)
    {
        this.no = no;
        this.title = title;
        this.date = date;
        this.image = image;
        this.link = link;
        this.link2 = link2;
        this.type = type;
        this.nnew = nnew;
        this.pw = pw;
        this.member = member;
        this.member_no = member_no;
        this.open = open;
        this.reply = reply;
    }

    public String getNo() { return no; }
    public String getTitle() { return title; }
    public String getDate() { return date; }
    public String getImage() { return image; }
    public String getLink() { return link; }
    public String getLink2() { return link2; }
    public String getPw() { return pw; }
}
