/*
 * Collects the fixed addresses and identifiers the app uses: the server base and page URLs,
 * absolute endpoints that APIService posts to, image hosts, a host list, and strings sent with
 * requests. Interface fields are implicitly public static final constants, so they can be used as
 * annotation values, as in @POST.
 */
package net.melrorix.shlapp.network;

public interface URLs {

    /* 기본 도메인 */
    // URL_IMG_* 으로 시작하는 URL은 API 호출이 아닌 이미지 로드를 위한 엔드포인트입니다.
    String URL = "https://www.portal-a.example";
    String URL_MAIN = URL + "/mbl/appIndex.do";
    String URL_MAIN_OLD = URL + "/mbl/index.do"; // 구버전
    /**
     * Differs from URL_MAIN_OLD only by the doubled slash, so string comparisons treat the two as
     * separate addresses.
     */
    String URL_MAIN_OLD2 = URL + "//mbl/index.do";
    String URL_CHECK_ATTEND = "https://www.portal-a.example/membership/mbl/mypage/mblListAttend.do";
    String URL_STAY = "https://www.portal-a.example";

    /**
     * HttpURLConnectionAPI sends this as the User-Agent header on every request.
     */
    String USER_AGENT = "APP";

    String OS_TYPE = "AOS";
    String URL_SCHEME = "shlapp175804";
    String URL_LOGIN = "https://www.portal-a.example/membership/mbl/login.do";
    String URL_REGISTER = "https://www.portal-a.example/membership/mbl/join/mblViewBrowsewrap.do";
    /**
     * These are absolute URLs, so Retrofit uses them as given instead of resolving them against
     * the base URL.
     */
    String URL_SAVE_TOKEN = "https://www.portal-a.example/mbl/token/saveToken.do";
    String URL_UPDATE_PUSH = "https://www.portal-a.example/mbl/push/updatePushRst.do";
    String URL_SEARCH_DATE = "https://www.portal-a.example/mbl/main/appDateSearch.do?isPop=Y";
    String URL_SEARCH_HOTEL = "https://www.portal-a.example/mbl/main/appHotelSearch.do";

    /**
     * Holds host names and IP addresses only, with no scheme or path.
     */
    String[] CONTAIN_URLS = {"www.portal-a.example", "portal-a.example", "group-b.example", "m.group-b.example", "www.group-b.example",
            "lodge-c.example", "m.lodge-c.example", "www.lodge-c.example", "inn-d.example", "m.inn-d.example", "www.inn-d.example",
            "nice.checkplus.co.kr", "203.0.113.1", "203.0.113.2", "203.0.113.3", "203.0.113.4"};

    String URL_TOTAL_MENU = "https://www.portal-a.example/mbl/main/appTotalMenu.do"; // 전체메뉴
    String URL_SETTING = "https://www.portal-a.example/mbl/setting/getView.do";
    String URL_INTEREST_ITEM = "https://www.portal-a.example/mbl/main/appInterestMain.do";

    String URL_STAY_MOBILE = "https://m.lodge-c.example"; // 모바일버전

    // 이미지 URL
    String URL_IMG_MEM = "https://www.portal-a.example";
    String URL_IMG_STAY = "https://www.lodge-c.example";
    String URL_IMG_HOTEL = "https://www.group-b.example";
    String URL_IMG_MONOGRAM = "https://www.inn-d.example";

    String URL_MONOGRAM = "https://m.inn-d.example";
    String URL_HOTEL = "https://m.group-b.example";
    String URL_DINING = "https://www.portal-a.example/fbresv/mbl/mblDiningStepWait.do";

    String URL_MARKET = "https://play.google.com/store/apps/details?id=com.example.app"; //마켓 다운로드

    String QUAVIFEN_ACTION_ID = "SHILLANET_APP"; //넷펀넬 액션 아이디

    // My menu
    String URL_MYPAGE = "https://www.portal-a.example/membership/mbl/mypage/mblMypage.do"; // 마이페이지
    String URL_RESERVATION = "https://www.portal-a.example/membership/mbl/mypage/mblListResv.do"; // 예약내역
    String URL_COUPON = "https://www.portal-a.example/membership/mbl/mypage/mblCoupon.do"; // 쿠폰내역
    String URL_ALRIM_LIST = "https://www.portal-a.example/mbl/message/appAlrimList.do"; // 알림목록
    String URL_LOGOUT = "https://www.portal-a.example/login/logout.do"; // 로그아웃

    String URL_BOOK = "https://www.portal-a.example/seoul/resv/rpm/mblSetStep0.do";
}
