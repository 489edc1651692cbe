/*
 * Sends a form POST built from the given key/value pairs and reads the whole answer body. The
 * pairs are joined as key=value with "&", and each value is percent-encoded as EUC-KR. The form is
 * written as the request body, and the response is collected in 4 KB reads and decoded as EUC-KR.
 * Any IOException, including a refused connection or an error status from getInputStream, yields
 * "".
 */
package kr.co.dralevia.app;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts up to ten key/value pairs to the web server as a form, in EUC-KR, and returns its answer.
 */
public class ParsingPostManager
{
    /**
     * Pairs whose key is "" are left out. Returns the answer's body decoded as EUC-KR, or "" when
     * the request fails.
     */
    public String sendMediaItem(String url, String key1, String value1, String key2, String value2,
                                String key3, String value3, String key4, String value4, String key5, String value5,
                                String key6, String value6, String key7, String value7, String key8, String value8,
                                String key9, String value9, String key10, String value10)
    {
        // Each key sits at an even index, with its value right after it.
        String[] pairs = {key1, value1, key2, value2, key3, value3, key4, value4, key5, value5,
                key6, value6, key7, value7, key8, value8, key9, value9, key10, value10};

        try
        {
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2)
            {
                // Skipped pairs add no stray "&", because the separator is written only once the
                // form already holds a pair.
                if (pairs[i].equals(""))
                    continue;
                if (form.length() > 0)
                    form.append('&');
                // Only the value is encoded, and the key goes in as is. A value of "a b&c" becomes
                // "a+b%26c".
                form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "euc-kr"));
            }

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // After encoding the form is plain ASCII, so these bytes equal the string's
            // characters.
            out.write(form.toString().getBytes("euc-kr"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; )
                body.write(buffer, 0, n);
            in.close();
            return body.toString("euc-kr");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
    }
}
