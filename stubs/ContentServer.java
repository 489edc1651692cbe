/*
 * Stand-in for the app's own web server, which can't be had here. It keeps categories, media and
 * replies in memory, seeded with a few items, and answers the app's requests from them in EUC-KR XML.
 * Run: java stubs/ContentServer.java [port, 18080] [live channels on air, e.g. 1,3]
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer
{
    static final String EUC_KR = "EUC-KR";
    static final String[] MEDIA_ATTRIBUTES = {"no", "title", "date", "image", "link", "link2", "type", "new",
            "member", "member_no", "open", "reply"};

    /** Categories, each {no, menu, title, pw}. */
    final List<String[]> cates = new ArrayList<>();
    /** Media, each {no, menu, cate, title, date}. */
    final List<String[]> media = new ArrayList<>();
    /** Replies by media no. */
    public final Map<String, List<String>> replies = new HashMap<>();
    final List<String> live;
    final String base;
    final HttpServer server;

    public static void main(String[] args) throws IOException
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        new ContentServer(port, args.length > 1 ? args[1] : "");
        System.out.println("ContentServer on port " + port);
    }

    public ContentServer(int port, String liveChannels) throws IOException
    {
        live = Arrays.asList(liveChannels.split(","));
        base = "http://localhost:" + port;
        cates.add(new String[] {"1", "1", "공지 영상", ""});
        cates.add(new String[] {"2", "1", "교역자 모임", "1234"});
        cates.add(new String[] {"3", "2", "주일 설교", ""});
        cates.add(new String[] {"4", "3", "찬양", ""});
        media.add(new String[] {"1", "7", "", "주일 예배 실황", "2026-12-13"});
        media.add(new String[] {"2", "", "1", "성탄 행사 안내", "2026-12-10"});
        media.add(new String[] {"3", "", "2", "12월 모임", "2026-12-05"});
        media.add(new String[] {"4", "", "3", "믿음의 길", "2026-12-06"});
        media.add(new String[] {"5", "", "4", "새 찬양", "2026-12-07"});
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop()
    {
        server.stop(0);
    }

    synchronized void handle(HttpExchange exchange) throws IOException
    {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        StringBuilder xml = new StringBuilder();
        String menu = query.getOrDefault("menu", "");

        if (path.equals("/live.php"))
        {
            xml.append("<local");
            for (int i = 1; i <= 5; i++)
                attr(xml, "live" + i, live.contains("" + i) ? "1" : "0");
            xml.append("/>");
        }
        else if (path.equals("/cate.php"))
        {
            for (String[] c : cates)
                if (c[1].equals(menu))
                    attr(attr(attr(xml.append("<local"), "no", c[0]), "title", c[2]), "pw", c[3]).append("/>");
        }
        else if (path.equals("/media.php"))
        {
            String cate = query.getOrDefault("cate", "");
            for (String[] m : media)
                if (!menu.isEmpty() && m[1].equals(menu) || !cate.isEmpty() && m[2].equals(cate))
                {
                    String[] values = {m[0], m[3], m[4], "", base + "/vod/" + m[0] + ".mp4",
                            base + "/vod/" + m[0] + "_low.mp4", "vod", "N", "관리자", "1", "Y",
                            "" + replies.getOrDefault(m[0], List.of()).size()};
                    xml.append("<local");
                    for (int i = 0; i < MEDIA_ATTRIBUTES.length; i++)
                        attr(xml, MEDIA_ATTRIBUTES[i], values[i]);
                    xml.append("/>");
                }
        }
        else if (path.equals("/reply_insert.php") && exchange.getRequestMethod().equals("POST"))
        {
            Map<String, String> post = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            String content = post.getOrDefault("content", "").trim();
            String mediaNo = post.getOrDefault("media_no", "");
            String result = "0";
            if (!content.isEmpty())
            {
                result = "2";
                for (String[] m : media)
                    if (m[0].equals(mediaNo))
                    {
                        replies.computeIfAbsent(mediaNo, k -> new ArrayList<>()).add(content);
                        result = "1";
                    }
            }
            attr(xml.append("<local"), "return", result).append("/>");
        }
        else if (path.equals("/page.php") && menu.matches("[45689]"))
        {
            send(exchange, "text/html; charset=euc-kr", "<html><body><h1>메뉴 " + menu + "</h1></body></html>");
            return;
        }
        else
        {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        send(exchange, "text/xml; charset=euc-kr",
                "<?xml version=\"1.0\" encoding=\"euc-kr\"?>\n<data>" + xml + "</data>\n");
    }

    static StringBuilder attr(StringBuilder xml, String name, String value)
    {
        return xml.append(' ').append(name).append("=\"").append(value.replace("&", "&amp;")
                .replace("<", "&lt;").replace("\"", "&quot;")).append('"');
    }

    static Map<String, String> form(String text) throws IOException
    {
        Map<String, String> values = new HashMap<>();
        if (text != null)
            for (String pair : text.split("&"))
                if (pair.contains("="))
                    values.put(pair.substring(0, pair.indexOf('=')),
                            URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), EUC_KR));
        return values;
    }

    static void send(HttpExchange exchange, String type, String text) throws IOException
    {
        byte[] body = text.getBytes(EUC_KR);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(body);
        }
    }
}
