package com.brilavik.app;

public final class R {
  private R() {
  }

  public static final class color {
    public static int bg_card = 2131099681;

    public static int bg_deep = 2131099682;

    public static int bg_surface = 2131099683;

    public static int eco_green = 2131099752;

    public static int eco_green_dim = 2131099753;

    public static int error_red = 2131099756;

    public static int info_blue = 2131099761;

    public static int role_purple = 2131100428;

    public static int txt_primary = 2131100441;

    public static int txt_secondary = 2131100442;

    public static int warning_amber = 2131100445;

    private color() {
    }
  }

  public static final class drawable {
    public static int ic_launcher_foreground = 2131230889;

    public static int ic_splash = 2131230898;

    public static int ic_splash_logo = 2131230899;

    private drawable() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;

    private mipmap() {
    }
  }

  public static final class string {
    public static int admin_panel = 2131755035;

    public static int announcements = 2131755037;

    public static int app_description = 2131755038;

    public static int app_name = 2131755039;

    public static int approve = 2131755041;

    public static int back = 2131755042;

    public static int cancel = 2131755056;

    public static int change_route = 2131755057;

    public static int chief_panel = 2131755061;

    public static int confirm = 2131755083;

    public static int correction_applied = 2131755085;

    public static int day_off = 2131755086;

    public static int employee_notified = 2131755091;

    public static int end_shift = 2131755092;

    public static int error_network = 2131755095;

    public static int error_server = 2131755096;

    public static int loading = 2131755115;

    public static int logout = 2131755116;

    public static int no_active_shift = 2131755275;

    public static int notifications = 2131755277;

    public static int profile = 2131755283;

    public static int reject = 2131755286;

    public static int retro_shift = 2131755287;

    public static int save = 2131755288;

    public static int send = 2131755294;

    public static int shift_active = 2131755295;

    public static int start_shift = 2131755298;

    public static int statistics = 2131755302;

    public static int superadmin_panel = 2131755304;

    public static int support = 2131755305;

    public static int upload_photo = 2131755311;

    private string() {
    }
  }

  public static final class style {
    public static int Theme_BrilaVik = 2131821107;

    public static int Theme_BrilaVik_Splash = 2131821108;

    private style() {
    }
  }

  public static final class xml {
    public static int backup_rules = 2131951616;

    public static int data_extraction_rules = 2131951617;

    public static int network_security_config = 2131951618;

    private xml() {
    }
  }
}
