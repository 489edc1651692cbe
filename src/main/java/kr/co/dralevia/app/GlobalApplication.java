/*
 * Holds app-wide session state in the single Application object, which lives as long as the
 * process, so every activity that reaches it reads and writes the same values: login, push, LTE
 * and write flags, guest identity strings, member level and a menu password. No persistence is
 * shown, so the values last only while the process runs. Callers set them through the setters and
 * read them back through the matching getters.
 */
package kr.co.dralevia.app;

import android.app.Application;

public class GlobalApplication extends Application
{

    private boolean isLogin;
    private boolean isPush;
    private boolean isLte;

    private String guest_no;
    private String guest_name;
    private String guest_level;

    private String member_level;
    private String menu_pass;

    private boolean isWrite;

    String big_title;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Resets every flag to false and the guest, member and menu-pass strings to empty, so
        // their getters return "" rather than null until a setter replaces them.
        isLogin = false;
        isPush = false;
        isLte = false;

        guest_no = "";
        guest_name = "";
        guest_level = "";

        member_level = "";

        isWrite = false;

        menu_pass = "";

    }

    @Override
    public void onTerminate()
    {
        super.onTerminate();
    }

    public void setIsLogin(boolean isLogin)
    {
        this.isLogin = isLogin;
    }
    public boolean getIsLogin()
    {
        return isLogin;
    }

    public void setIsPush(boolean isPush)
    {
        this.isPush = isPush;
    }
    public boolean getIsPush()
    {
        return isPush;
    }

    public void setIsLte(boolean isLte) { this.isLte = isLte; }
    public boolean getIsLte() { return isLte; }

    public String getGuestNo()
    {
        return guest_no;
    }
    /**
     * Stores whatever is passed, null included, with no checks. The same holds for every other
     * setter here.
     */
    public void setGuestNo(String guest_no)
    {
        this.guest_no = guest_no;
    }

    public String getGuestName()
    {
        return guest_name;
    }
    public void setGuestName(String guest_name)
    {
        this.guest_name = guest_name;
    }

    public String getGuestLevel()
    {
        return guest_level;
    }
    public void setGuestLevel(String guest_level) {   this.guest_level = guest_level;  }

    public String getMemberLevel()
    {
        return member_level;
    }
    public void setMemberLevel(String member_level) { this.member_level = member_level; }


    public String getMenuPass()
    {
        return menu_pass;
    }
    public void setMenuPass(String menu_pass)
    {
        this.menu_pass = menu_pass;
    }

    public void setIsWrite(boolean isWrite)
    {
        this.isWrite = isWrite;
    }
    public boolean getIsWrite() { return isWrite; }

    public String getbig_title()
    {
        return big_title;
    }
}
