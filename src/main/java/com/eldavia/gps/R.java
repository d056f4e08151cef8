package com.eldavia.gps;

public final class R {

  private R() {
  }

  public static final class bool {
    public static int light_system_bars = 0x7f040002;

    private bool() {
    }
  }

  public static final class color {
    public static int brand_container = 0x7f050021;

    public static int brand_on_container = 0x7f050022;

    public static int brand_on_primary = 0x7f050023;

    public static int brand_primary = 0x7f050024;

    public static int brand_primary_dark = 0x7f050025;

    public static int brand_secondary = 0x7f050026;

    public static int control_outline = 0x7f050035;

    public static int error_container = 0x7f050062;

    public static int ic_launcher_background = 0x7f050067;

    public static int map_placeholder = 0x7f05021b;

    public static int mode_fill = 0x7f0502c0;

    public static int mode_text = 0x7f0502c1;

    public static int on_error_action = 0x7f0502fb;

    public static int panel_border = 0x7f0502fc;

    public static int status_bad = 0x7f05030b;

    public static int status_ok = 0x7f05030c;

    public static int status_warn = 0x7f05030d;

    public static int surface_base = 0x7f05030e;

    public static int surface_card = 0x7f05030f;

    public static int surface_muted = 0x7f050310;

    public static int tab_ink = 0x7f050317;

    public static int text_primary = 0x7f050318;

    public static int text_secondary = 0x7f050319;

    private color() {
    }
  }

  public static final class dimen {
    public static int map_height = 0x7f060221;

    private dimen() {
    }
  }

  public static final class drawable {
    public static int bg_status = 0x7f070079;

    public static int ic_add = 0x7f070087;

    public static int ic_bookmark = 0x7f070089;

    public static int ic_chevron = 0x7f070090;

    public static int ic_launcher_foreground = 0x7f070094;

    public static int ic_map = 0x7f070098;

    public static int ic_more = 0x7f070099;

    public static int ic_place = 0x7f07009e;

    public static int ic_play = 0x7f07009f;

    public static int ic_stop = 0x7f0700a1;

    public static int ic_tune = 0x7f0700a2;

    private drawable() {
    }
  }

  public static final class id {
    public static int btnAddFavorite = 0x7f080062;

    public static int btnBack = 0x7f080063;

    public static int btnBattery = 0x7f080064;

    public static int btnBrowserCheck = 0x7f080065;

    public static int btnCenter = 0x7f080066;

    public static int btnClearRoute = 0x7f080067;

    public static int btnCopy = 0x7f080068;

    public static int btnDiagnostics = 0x7f080069;

    public static int btnEast = 0x7f08006a;

    public static int btnFavorite = 0x7f08006b;

    public static int btnGuide = 0x7f08006c;

    public static int btnModeJoystick = 0x7f08006d;

    public static int btnModeRoute = 0x7f08006e;

    public static int btnModeStatic = 0x7f08006f;

    public static int btnMore = 0x7f080070;

    public static int btnNorth = 0x7f080071;

    public static int btnPaste = 0x7f080072;

    public static int btnRealLocation = 0x7f080073;

    public static int btnReload = 0x7f080074;

    public static int btnSearch = 0x7f080075;

    public static int btnSouth = 0x7f080076;

    public static int btnToggle = 0x7f080077;

    public static int btnWest = 0x7f080078;

    public static int checkWebView = 0x7f080086;

    public static int chipPresets = 0x7f080089;

    public static int etAccuracy = 0x7f0800cd;

    public static int etAltitude = 0x7f0800ce;

    public static int etInterval = 0x7f0800cf;

    public static int etLat = 0x7f0800d0;

    public static int etLng = 0x7f0800d1;

    public static int etRouteSpeed = 0x7f0800d2;

    public static int etSearch = 0x7f0800d3;

    public static int favoriteCoordinates = 0x7f0800d8;

    public static int favoriteList = 0x7f0800d9;

    public static int favoriteName = 0x7f0800da;

    public static int favoritesPage = 0x7f0800db;

    public static int joystickPanel = 0x7f080109;

    public static int mapLoading = 0x7f080117;

    public static int mapPage = 0x7f080118;

    public static int mapWebView = 0x7f080119;

    public static int pageTabs = 0x7f08017c;

    public static int permissionSummary = 0x7f080187;

    public static int seekStep = 0x7f0801ad;

    public static int settingsPage = 0x7f0801b1;

    public static int statusBar = 0x7f0801d3;

    public static int switchFloatingPad = 0x7f0801d9;

    public static int switchLoop = 0x7f0801da;

    public static int switchNoise = 0x7f0801db;

    public static int toggleMode = 0x7f0801ff;

    public static int tvBanner = 0x7f08020e;

    public static int tvFavoritesEmpty = 0x7f08020f;

    public static int tvFavoritesTitle = 0x7f080210;

    public static int tvMapHint = 0x7f080211;

    public static int tvMockStatus = 0x7f080212;

    public static int tvRouteInfo = 0x7f080213;

    public static int tvServiceStatus = 0x7f080214;

    public static int tvStepValue = 0x7f080215;

    private id() {
    }
  }

  public static final class layout {
    public static int activity_browser_check = 0x7f0b001c;

    public static int activity_main = 0x7f0b001d;

    public static int item_favorite = 0x7f0b0030;

    public static int page_favorites = 0x7f0b006a;

    public static int page_map = 0x7f0b006b;

    public static int page_settings = 0x7f0b006c;

    private layout() {
    }
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f0d0000;

    private mipmap() {
    }
  }

  public static final class string {
    public static int action_delete = 0x7f0f001b;

    public static int action_rename = 0x7f0f001c;

    public static int app_name = 0x7f0f001e;

    public static int browser_check_title = 0x7f0f0026;

    public static int btn_battery = 0x7f0f0027;

    public static int btn_browser_check = 0x7f0f0028;

    public static int btn_copy = 0x7f0f0029;

    public static int btn_diagnostics = 0x7f0f002a;

    public static int btn_favorite = 0x7f0f002b;

    public static int btn_guide = 0x7f0f002c;

    public static int btn_paste = 0x7f0f002d;

    public static int btn_real_location = 0x7f0f002e;

    public static int btn_search = 0x7f0f002f;

    public static int btn_start = 0x7f0f0030;

    public static int btn_stop = 0x7f0f0031;

    public static int btn_use_map_point = 0x7f0f0032;

    public static int diag_close = 0x7f0f003e;

    public static int diag_refresh = 0x7f0f003f;

    public static int diag_title = 0x7f0f0040;

    public static int dialog_favorite_actions = 0x7f0f0041;

    public static int dialog_favorite_title = 0x7f0f0042;

    public static int dialog_rename_title = 0x7f0f0043;

    public static int favorite_action_title = 0x7f0f0049;

    public static int favorite_more = 0x7f0f004a;

    public static int favorites_count = 0x7f0f004b;

    public static int favorites_empty = 0x7f0f004c;

    public static int guide_title = 0x7f0f004d;

    public static int hint_favorite_name = 0x7f0f004f;

    public static int hint_latitude = 0x7f0f0050;

    public static int hint_longitude = 0x7f0f0051;

    public static int hint_search = 0x7f0f0052;

    public static int joystick_hint = 0x7f0f0055;

    public static int label_accuracy = 0x7f0f0056;

    public static int label_altitude = 0x7f0f0057;

    public static int label_interval = 0x7f0f0058;

    public static int label_latitude = 0x7f0f0059;

    public static int label_longitude = 0x7f0f005a;

    public static int label_noise = 0x7f0f005b;

    public static int label_route_speed = 0x7f0f005c;

    public static int label_speed = 0x7f0f005d;

    public static int label_step = 0x7f0f005e;

    public static int map_hint_joystick = 0x7f0f006f;

    public static int map_hint_route = 0x7f0f0070;

    public static int map_hint_static = 0x7f0f0071;

    public static int mode_joystick = 0x7f0f0088;

    public static int mode_route = 0x7f0f0089;

    public static int mode_static = 0x7f0f008a;

    public static int notif_action_stop = 0x7f0f00c9;

    public static int notif_channel_desc = 0x7f0f00ca;

    public static int notif_channel_name = 0x7f0f00cb;

    public static int notif_text = 0x7f0f00cc;

    public static int notif_title = 0x7f0f00cd;

    public static int route_clear = 0x7f0f00d3;

    public static int route_hint = 0x7f0f00d4;

    public static int route_points = 0x7f0f00d5;

    public static int section_favorites = 0x7f0f00da;

    public static int section_joystick = 0x7f0f00db;

    public static int section_mode = 0x7f0f00dc;

    public static int section_params = 0x7f0f00dd;

    public static int section_presets = 0x7f0f00de;

    public static int section_tools = 0x7f0f00df;

    public static int status_loc_missing = 0x7f0f00e3;

    public static int status_loc_ok = 0x7f0f00e4;

    public static int status_mock_missing = 0x7f0f00e5;

    public static int status_mock_ok = 0x7f0f00e6;

    public static int status_service_error = 0x7f0f00e7;

    public static int status_service_running = 0x7f0f00e8;

    public static int status_service_stopped = 0x7f0f00e9;

    public static int switch_floating_pad = 0x7f0f00ea;

    public static int switch_loop = 0x7f0f00eb;

    public static int switch_noise = 0x7f0f00ec;

    public static int tab_favorites = 0x7f0f00ed;

    public static int tab_map = 0x7f0f00ee;

    public static int tab_settings = 0x7f0f00ef;

    public static int target_coordinates = 0x7f0f00f0;

    public static int toast_clipboard_empty = 0x7f0f00f1;

    public static int toast_copied = 0x7f0f00f2;

    public static int toast_favorite_added = 0x7f0f00f3;

    public static int toast_favorite_exists = 0x7f0f00f4;

    public static int toast_favorite_limit = 0x7f0f00f5;

    public static int toast_favorite_removed = 0x7f0f00f6;

    public static int toast_favorite_saved = 0x7f0f00f7;

    public static int toast_floating_pad_need_running = 0x7f0f00f8;

    public static int toast_invalid_coord = 0x7f0f00f9;

    public static int toast_need_location_permission = 0x7f0f00fa;

    public static int toast_need_mock_permission = 0x7f0f00fb;

    public static int toast_overlay_permission = 0x7f0f00fc;

    public static int toast_real_location_unavailable = 0x7f0f00fd;

    public static int toast_route_need_points = 0x7f0f00fe;

    public static int toast_search_empty = 0x7f0f00ff;

    public static int toast_search_failed = 0x7f0f0100;

    public static int toast_started = 0x7f0f0101;

    public static int toast_stopped = 0x7f0f0102;

    private string() {
    }
  }

  public static final class style {
    public static int TextAppearance_EldaVia_SectionTitle = 0x7f1001d3;

    public static int Theme_EldaVia = 0x7f100228;

    public static int Widget_EldaVia_ActionButton = 0x7f10033e;

    public static int Widget_EldaVia_Card = 0x7f10033f;

    public static int Widget_EldaVia_Field = 0x7f100340;

    public static int Widget_EldaVia_Mode = 0x7f100341;

    public static int Widget_EldaVia_Page = 0x7f100342;

    public static int Widget_EldaVia_Tool = 0x7f100343;

    private style() {
    }
  }
}
