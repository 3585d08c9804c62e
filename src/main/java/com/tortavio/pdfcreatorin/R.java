package com.tortavio.pdfcreatorin;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int lockPointerInBounds = 0x7f0302f4;

    public static int pointerDrawable = 0x7f0303a9;

    public static int radius = 0x7f0303c9;
  }

  public static final class color {
    private color() {}

    public static int action_mode = 0x7f05001c;

    public static int background = 0x7f050021;

    public static int black = 0x7f050026;

    public static int colorAccent = 0x7f050038;

    public static int colorPrimary = 0x7f050039;

    public static int colorPrimaryDark = 0x7f05003a;

    public static int crop_frame = 0x7f050046;

    public static int frame_grey = 0x7f05007f;

    public static int ic_launcher_background = 0x7f050085;

    public static int material_color_accent = 0x7f050227;

    public static int material_color_primary = 0x7f050228;

    public static int material_color_primary_dark = 0x7f050229;

    public static int purple_200 = 0x7f050308;

    public static int purple_500 = 0x7f050309;

    public static int purple_700 = 0x7f05030a;

    public static int teal_200 = 0x7f050319;

    public static int teal_700 = 0x7f05031a;

    public static int tutorial_bg = 0x7f05031f;

    public static int welcome_screen = 0x7f050323;

    public static int white = 0x7f050324;
  }

  public static final class dimen {
    private dimen() {}

    public static int activity_horizontal_margin = 0x7f060056;

    public static int add_button_margin = 0x7f060057;

    public static int appIntro2BottomBarHeight = 0x7f060058;

    public static int appIntroBottomBarHeight = 0x7f060059;

    public static int arrow_margin = 0x7f06005b;

    public static int color_picker_icon = 0x7f060065;

    public static int icon_small_size = 0x7f0600dd;

    public static int margin_large = 0x7f06024d;

    public static int margin_medium = 0x7f06024e;

    public static int margin_medium_bigger = 0x7f06024f;

    public static int margin_medium_large = 0x7f060250;

    public static int margin_small = 0x7f060251;

    public static int margin_smaller = 0x7f060252;

    public static int medium_large_margin = 0x7f060278;

    public static int medium_largest = 0x7f060279;

    public static int medium_margin = 0x7f06027a;

    public static int other_apps_margin = 0x7f060351;

    public static int padding_large = 0x7f060352;

    public static int padding_medium = 0x7f060353;

    public static int padding_smaller = 0x7f060354;

    public static int picker_height = 0x7f060355;

    public static int radius = 0x7f06035d;

    public static int sample_height = 0x7f06035e;

    public static int search_height = 0x7f06035f;

    public static int small_bigger_margin = 0x7f060361;

    public static int small_margin = 0x7f060362;

    public static int small_medium_margin = 0x7f060363;

    public static int smaller_margin = 0x7f060364;

    public static int standard_100 = 0x7f060365;

    public static int standard_150 = 0x7f060366;

    public static int standard_50 = 0x7f060367;

    public static int text = 0x7f06036b;

    public static int text_font = 0x7f06036d;

    public static int text_large = 0x7f06036e;

    public static int text_medium = 0x7f06036f;

    public static int text_medium_large = 0x7f060370;

    public static int text_small = 0x7f060371;

    public static int text_title = 0x7f060372;
  }

  public static final class drawable {
    private drawable() {}

    public static int baseline_arrow_back_white_24 = 0x7f07007b;

    public static int color_circle = 0x7f070084;

    public static int converter = 0x7f070098;

    public static int creator = 0x7f07009e;

    public static int extractor = 0x7f0700a4;

    public static int form = 0x7f0700b3;

    public static int frame = 0x7f0700b4;

    public static int frame_grey = 0x7f0700b5;

    public static int ic_arrow_back_white = 0x7f0700ba;

    public static int ic_arrow_forward_white = 0x7f0700bd;

    public static int ic_bg_color = 0x7f0700bf;

    public static int ic_box_white_36dp = 0x7f0700c0;

    public static int ic_clear = 0x7f0700c2;

    public static int ic_close = 0x7f0700c6;

    public static int ic_done_white = 0x7f0700c7;

    public static int ic_format = 0x7f0700c9;

    public static int ic_help_black_24dp = 0x7f0700df;

    public static int ic_help_white_24dp = 0x7f0700e0;

    public static int ic_image = 0x7f0700e1;

    public static int ic_launcher_background = 0x7f0700e6;

    public static int ic_launcher_foreground = 0x7f0700e7;

    public static int ic_location_searching_white_36dp = 0x7f0700e8;

    public static int ic_navigate_before_white = 0x7f0700f1;

    public static int ic_navigate_next_white = 0x7f0700f2;

    public static int ic_ocr = 0x7f0700f3;

    public static int ic_pdf_manager = 0x7f0700f4;

    public static int ic_skip_white = 0x7f0700f8;

    public static int ic_text_color = 0x7f0700f9;

    public static int ic_to_pdf_24dp = 0x7f0700fb;

    public static int ic_video_black_24dp = 0x7f0700fd;

    public static int ic_video_white_24dp = 0x7f0700fe;

    public static int indicator_dot_grey = 0x7f0700ff;

    public static int indicator_dot_white = 0x7f070100;

    public static int invoice = 0x7f070101;

    public static int manager = 0x7f07010e;

    public static int outline_add_white_24 = 0x7f07014b;

    public static int outline_clear_all_white_24 = 0x7f07014c;

    public static int outline_insert_link_white_24 = 0x7f07014d;

    public static int reader = 0x7f07014f;

    public static int tasks = 0x7f070152;

    public static int tutorial_01 = 0x7f070158;

    public static int tutorial_02 = 0x7f070159;

    public static int tutorial_03 = 0x7f07015a;

    public static int tutorial_04 = 0x7f07015b;

    public static int tutorial_05 = 0x7f07015c;

    public static int tutorial_06 = 0x7f07015d;

    public static int tutorial_07 = 0x7f07015e;
  }

  public static final class id {
    private id() {}

    public static int action_background = 0x7f080033;

    public static int action_bold = 0x7f08003b;

    public static int action_contact = 0x7f08003c;

    public static int action_gdpr_compliance = 0x7f080040;

    public static int action_italic = 0x7f080042;

    public static int action_pdf_manager = 0x7f080048;

    public static int action_privacy_policy = 0x7f080049;

    public static int action_rate = 0x7f08004a;

    public static int action_share_app = 0x7f08004b;

    public static int action_size = 0x7f08004c;

    public static int action_text = 0x7f08004d;

    public static int action_underline = 0x7f08004e;

    public static int action_video = 0x7f08004f;

    public static int adLayout = 0x7f080052;

    public static int adManagerAdView = 0x7f080053;

    public static int back = 0x7f080069;

    public static int backButton = 0x7f08006a;

    public static int background = 0x7f08006b;

    public static int backgroundColorFab = 0x7f08006c;

    public static int backgroundColorText = 0x7f08006d;

    public static int backgroundView = 0x7f08006e;

    public static int bottom = 0x7f080076;

    public static int bottomContainer = 0x7f080077;

    public static int bottom_separator = 0x7f080078;

    public static int btnCancel = 0x7f080082;

    public static int btnOk = 0x7f080085;

    public static int btnSelectLocalFile = 0x7f080087;

    public static int buttonsLayout = 0x7f080089;

    public static int cameraButton = 0x7f08008c;

    public static int cancelButton = 0x7f08008d;

    public static int capture = 0x7f08008f;

    public static int captureLines = 0x7f080090;

    public static int checkbox = 0x7f08009a;

    public static int clear = 0x7f0800a0;

    public static int clearButton = 0x7f0800a1;

    public static int color = 0x7f0800a8;

    public static int consent = 0x7f0800ac;

    public static int convertButton = 0x7f0800b4;

    public static int createPdf = 0x7f0800c1;

    public static int createPdfForm = 0x7f0800c2;

    public static int cropButton = 0x7f0800c3;

    public static int description = 0x7f0800d0;

    public static int done = 0x7f0800df;

    public static int doneButton = 0x7f0800e0;

    public static int editText = 0x7f0800ef;

    public static int editor = 0x7f0800f1;

    public static int editorToolbar = 0x7f0800f2;

    public static int firstRow = 0x7f080105;

    public static int formatFab = 0x7f080110;

    public static int forthRow = 0x7f080111;

    public static int graphicOverlay = 0x7f08011a;

    public static int hint = 0x7f080122;

    public static int image = 0x7f08012e;

    public static int imageToPdf = 0x7f08012f;

    public static int imageView = 0x7f080130;

    public static int indicator_container = 0x7f080138;

    public static int interButton = 0x7f08013c;

    public static int invoiceMaker = 0x7f08013e;

    public static int main = 0x7f080158;

    public static int message_layout = 0x7f080173;

    public static int next = 0x7f0801a8;

    public static int ocrButton = 0x7f0801b1;

    public static int okButton = 0x7f0801b3;

    public static int openButton = 0x7f0801b6;

    public static int other_apps = 0x7f0801b8;

    public static int pdfCreator = 0x7f0801c6;

    public static int pdfExtractor = 0x7f0801c7;

    public static int pdfForm = 0x7f0801c8;

    public static int pdfManager = 0x7f0801c9;

    public static int pdfReader = 0x7f0801ca;

    public static int preview = 0x7f0801d6;

    public static int progressBar = 0x7f0801d7;

    public static int resetButton = 0x7f0801e0;

    public static int richTextToPdf = 0x7f0801e2;

    public static int sampleLayout = 0x7f0801ea;

    public static int sampleText = 0x7f0801eb;

    public static int scanToPdf = 0x7f0801f0;

    public static int scrvwContent = 0x7f0801f7;

    public static int sdkMessage = 0x7f0801f8;

    public static int search = 0x7f0801f9;

    public static int searchLayout = 0x7f0801fa;

    public static int searchText = 0x7f0801fb;

    public static int secondRow = 0x7f080214;

    public static int seekBar = 0x7f080215;

    public static int selectButton = 0x7f080218;

    public static int sizeLabel = 0x7f080225;

    public static int sizeValue = 0x7f080226;

    public static int skip = 0x7f080227;

    public static int tasks = 0x7f080257;

    public static int textColorFab = 0x7f08025b;

    public static int textColorText = 0x7f08025c;

    public static int textSizeFab = 0x7f08025f;

    public static int textSizeText = 0x7f080260;

    public static int textToPdf = 0x7f080264;

    public static int textView = 0x7f080266;

    public static int textView1 = 0x7f080267;

    public static int textView2 = 0x7f080268;

    public static int textView3 = 0x7f080269;

    public static int textView4 = 0x7f08026a;

    public static int thirdRow = 0x7f080274;

    public static int title = 0x7f080276;

    public static int toolbar = 0x7f08027a;

    public static int top = 0x7f08027b;

    public static int topLayout = 0x7f08027c;

    public static int torch = 0x7f08027e;

    public static int txtImageUrlLabel = 0x7f080290;

    public static int webToPdf = 0x7f0802a2;

    public static int webView = 0x7f0802a3;

    public static int welcomeText = 0x7f0802a4;
  }

  public static final class layout {
    private layout() {}

    public static int activity_converter = 0x7f0b001c;

    public static int activity_image_to_pdf = 0x7f0b001d;

    public static int activity_main_java = 0x7f0b001e;

    public static int activity_main_kotlin = 0x7f0b001f;

    public static int activity_rich_text_to_pdf = 0x7f0b0020;

    public static int activity_scanner = 0x7f0b0021;

    public static int activity_text_to_pdf = 0x7f0b0022;

    public static int activity_web_to_pdf = 0x7f0b0023;

    public static int consent = 0x7f0b0027;

    public static int content_converter = 0x7f0b0028;

    public static int default_indicator = 0x7f0b0033;

    public static int dialog_fragment_permissions = 0x7f0b0045;

    public static int dialog_fragment_rate = 0x7f0b0046;

    public static int dialog_image = 0x7f0b0047;

    public static int dialog_other_apps = 0x7f0b0048;

    public static int fragment_color_picker = 0x7f0b004e;

    public static int fragment_intro = 0x7f0b004f;

    public static int fragment_intro2 = 0x7f0b0050;

    public static int fragment_intro_content = 0x7f0b0051;

    public static int fragment_sdk = 0x7f0b0052;

    public static int fragment_size_picker = 0x7f0b0053;

    public static int fragment_start_tutorial = 0x7f0b0054;

    public static int fragment_url = 0x7f0b0055;

    public static int intro_layout = 0x7f0b0059;

    public static int intro_layout2 = 0x7f0b005a;

    public static int ocr_capture = 0x7f0b0095;

    public static int progress_indicator = 0x7f0b00a6;
  }

  public static final class menu {
    private menu() {}

    public static int converter_menu = 0x7f0d0000;

    public static int text_selection = 0x7f0d0002;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_camera = 0x7f0e0000;

    public static int ic_capture_lines = 0x7f0e0001;

    public static int ic_check = 0x7f0e0002;

    public static int ic_crop = 0x7f0e0003;

    public static int ic_done = 0x7f0e0004;

    public static int ic_flash_off = 0x7f0e0005;

    public static int ic_flash_on = 0x7f0e0006;

    public static int ic_launcher = 0x7f0e0007;

    public static int ic_launcher_foreground = 0x7f0e0008;

    public static int ic_launcher_round = 0x7f0e0009;

    public static int ic_reset = 0x7f0e000a;

    public static int ic_search = 0x7f0e000b;
  }

  public static final class string {
    private string() {}

    public static int action_background = 0x7f11001b;

    public static int action_bold = 0x7f11001c;

    public static int action_gdpr_compliance = 0x7f11001d;

    public static int action_italic = 0x7f11001e;

    public static int action_privacy_policy = 0x7f11001f;

    public static int action_text = 0x7f110020;

    public static int action_underline = 0x7f110021;

    public static int app_intro_done_button = 0x7f110024;

    public static int app_intro_skip_button = 0x7f110025;

    public static int app_name = 0x7f110026;

    public static int background_color = 0x7f110028;

    public static int camera = 0x7f11002f;

    public static int camera_permission_message = 0x7f110030;

    public static int camera_permission_required = 0x7f110031;

    public static int camera_required = 0x7f110032;

    public static int cancel = 0x7f110033;

    public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f11003b;

    public static int consent_dialog_message = 0x7f11004e;

    public static int consent_dialog_title = 0x7f11004f;

    public static int contact_us = 0x7f110050;

    public static int create_pdf = 0x7f110059;

    public static int create_pdf_form = 0x7f11005a;

    public static int crop = 0x7f11005b;

    public static int dont_show_again = 0x7f110069;

    public static int email = 0x7f11006b;

    public static int email_chooser = 0x7f11006c;

    public static int email_title = 0x7f11006d;

    public static int failed_print = 0x7f110075;

    public static int form_creator = 0x7f110088;

    public static int form_creator_message = 0x7f110089;

    public static int gcm_defaultSenderId = 0x7f11008a;

    public static int gdpr = 0x7f11008b;

    public static int google_api_key = 0x7f11008c;

    public static int google_app_id = 0x7f11008d;

    public static int google_crash_reporting_api_key = 0x7f11008e;

    public static int google_storage_bucket = 0x7f11008f;

    public static int image_to_pdf = 0x7f110092;

    public static int introduction = 0x7f110095;

    public static int invoice_maker = 0x7f110096;

    public static int low_storage_error = 0x7f110098;

    public static int main_permission_dialog_message = 0x7f1100a8;

    public static int main_permission_dialog_message_gdpr = 0x7f1100a9;

    public static int main_permission_dialog_title = 0x7f1100aa;

    public static int manage_pdf_files = 0x7f1100ab;

    public static int maybe_later = 0x7f1100c2;

    public static int no_app_store_app = 0x7f110108;

    public static int no_camera = 0x7f110109;

    public static int no_camera_permission = 0x7f11010a;

    public static int no_file_manager = 0x7f11010b;

    public static int no_play_store = 0x7f11010c;

    public static int no_thanks = 0x7f11010d;

    public static int not_now = 0x7f11010e;

    public static int offline_dialog_message = 0x7f110115;

    public static int ok = 0x7f11011d;

    public static int open_url = 0x7f11011f;

    public static int other_apps = 0x7f110120;

    public static int pdf_converter = 0x7f110126;

    public static int pdf_creator = 0x7f110127;

    public static int pdf_extractor = 0x7f110128;

    public static int pdf_form = 0x7f110129;

    public static int pdf_manager = 0x7f11012a;

    public static int pdf_reader = 0x7f11012b;

    public static int permission_camera_rationale = 0x7f11012c;

    public static int permission_dialog_exception_message = 0x7f11012d;

    public static int permission_dialog_message = 0x7f11012e;

    public static int permission_dialog_title = 0x7f11012f;

    public static int permission_message = 0x7f110130;

    public static int permission_required = 0x7f110131;

    public static int picture = 0x7f110132;

    public static int project_id = 0x7f110134;

    public static int rate_now = 0x7f110137;

    public static int rate_text = 0x7f110138;

    public static int rate_us = 0x7f110139;

    public static int reload = 0x7f11013b;

    public static int reset = 0x7f11013c;

    public static int rich_text_to_pdf = 0x7f11013d;

    public static int sample_text = 0x7f110145;

    public static int scan_to_pdf = 0x7f110146;

    public static int select = 0x7f11014b;

    public static int select_image = 0x7f11014c;

    public static int select_image_hint = 0x7f11014d;

    public static int share_app = 0x7f11014f;

    public static int share_app_message = 0x7f110150;

    public static int size_label = 0x7f110153;

    public static int start_tutorial = 0x7f110154;

    public static int start_tutorial_1 = 0x7f110155;

    public static int start_tutorial_2 = 0x7f110156;

    public static int start_tutorial_3 = 0x7f110157;

    public static int start_tutorial_4 = 0x7f110158;

    public static int tasks = 0x7f11015d;

    public static int text_color = 0x7f11015f;

    public static int text_hint = 0x7f110169;

    public static int text_size = 0x7f11016a;

    public static int text_to_pdf = 0x7f11016b;

    public static int tutorial = 0x7f11016c;

    public static int tutorial_01_text = 0x7f11016d;

    public static int tutorial_01_title = 0x7f11016e;

    public static int tutorial_02_text = 0x7f11016f;

    public static int tutorial_02_title = 0x7f110170;

    public static int tutorial_03_text = 0x7f110171;

    public static int tutorial_03_title = 0x7f110172;

    public static int tutorial_04_text = 0x7f110173;

    public static int tutorial_04_title = 0x7f110174;

    public static int tutorial_05_text = 0x7f110175;

    public static int tutorial_05_title = 0x7f110176;

    public static int tutorial_06_text = 0x7f110177;

    public static int tutorial_06_title = 0x7f110178;

    public static int tutorial_07_text = 0x7f110179;

    public static int tutorial_07_title = 0x7f11017a;

    public static int tutorial_video = 0x7f11017b;

    public static int url_hint = 0x7f11017c;

    public static int web_to_pdf = 0x7f110181;

    public static int welcome_message = 0x7f110182;
  }

  public static final class style {
    private style() {}

    public static int ActionButtonStyle = 0x7f120000;

    public static int AppThemeFiles = 0x7f12000f;

    public static int AppThemeFiles_AppBarOverlay = 0x7f120010;

    public static int AppThemeFiles_PopupOverlay = 0x7f120011;

    public static int DialogStyle = 0x7f120128;

    public static int Theme_Base = 0x7f12024d;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] GradientView = {
      0x7f0302f4, 0x7f0303a9, 0x7f0303c9
    };

    public static int GradientView_lockPointerInBounds = 0;

    public static int GradientView_pointerDrawable = 1;

    public static int GradientView_radius = 2;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 0x7f140000;

    public static int data_extraction_rules = 0x7f140001;

    public static int file_paths = 0x7f140002;
  }
}
