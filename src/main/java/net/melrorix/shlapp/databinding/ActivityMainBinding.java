/*
 * Holds typed references to the views of the activity_main layout, with one public final field per
 * view. The constructor only stores the views it receives; it sets no listeners, text or content.
 * Creation goes through DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.activity_main. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() into the deprecated overloads that make those calls.
 * Besides framework widgets, the fields include the app's own FlowLayout and a framework
 * GridLayout.
 */
package net.melrorix.shlapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import net.melrorix.shlapp.R;
import net.melrorix.shlapp.common.FlowLayout;

public abstract class ActivityMainBinding extends ViewDataBinding {
  /**
   * appTotalMenu, barCodeView and webView are the WebView fields. This binding loads nothing into
   * them, so callers must set their content.
   */
  @NonNull
  public final WebView appTotalMenu;

  @NonNull
  public final RelativeLayout appTotalMenuR;

  @NonNull
  public final WebView barCodeView;

  @NonNull
  public final ImageView btnBarCode;

  @NonNull
  public final ImageView btnDropdown;

  /**
   * The btn prefix does not fix the type: btnGuideSkip and the btnSel fields are Button, btnLogin
   * and btnRegister fields are TextView, and btnBarCode, btnDropdown and btnPageLeft/Right are
   * ImageView.
   */
  @NonNull
  public final Button btnGuideSkip;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnLogin2;

  @NonNull
  public final TextView btnLogin3;

  @NonNull
  public final ImageView btnPageLeft;

  @NonNull
  public final ImageView btnPageRight;

  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final TextView btnRegister2;

  @NonNull
  public final TextView btnRegister3;

  @NonNull
  public final Button btnSelDate;

  @NonNull
  public final Button btnSelHotel;

  @NonNull
  public final Button btnSelProduct;

  /**
   * cPoint is a RelativeLayout while cTopBtn is a LinearLayout.
   */
  @NonNull
  public final RelativeLayout cPoint;

  @NonNull
  public final LinearLayout cTopBtn;

  /**
   * checkInDate, checkOutDate and dateText are TextView, whereas btnSelDate is a Button.
   */
  @NonNull
  public final TextView checkInDate;

  @NonNull
  public final TextView checkOutDate;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TextView couponCnt;

  @NonNull
  public final TextView couponCntTxt;

  @NonNull
  public final TextView dateText;

  /**
   * delayView is typed only as View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View delayView;

  @NonNull
  public final TextView grade;

  @NonNull
  public final TextView gradeTxt;

  /**
   * guid1txt through guid5txt are RelativeLayout containers, not TextView.
   */
  @NonNull
  public final RelativeLayout guid1txt;

  @NonNull
  public final RelativeLayout guid2txt;

  @NonNull
  public final RelativeLayout guid3txt;

  @NonNull
  public final RelativeLayout guid4txt;

  @NonNull
  public final RelativeLayout guid5txt;

  @NonNull
  public final RelativeLayout guideContainer;

  @NonNull
  public final ImageView icoSearch;

  @NonNull
  public final ImageView icoSearch2;

  @NonNull
  public final ImageView imgG1;

  @NonNull
  public final ImageView imgG2;

  @NonNull
  public final ImageView imgG3;

  @NonNull
  public final ImageView imgG4;

  @NonNull
  public final ImageView imgG5;

  @NonNull
  public final RelativeLayout interestTextContainer;

  /**
   * main2Container4 is a LinearLayout, while main2Container3, 5 and 6 are RelativeLayout.
   */
  @NonNull
  public final RelativeLayout main2Container3;

  @NonNull
  public final LinearLayout main2Container4;

  @NonNull
  public final RelativeLayout main2Container5;

  @NonNull
  public final RelativeLayout main2Container6;

  /**
   * The only field typed with an app class, net.melrorix.shlapp.common.FlowLayout, whose layout
   * behaviour comes from that class.
   */
  @NonNull
  public final FlowLayout main2KeywordArea;

  @NonNull
  public final TextView main2Text1;

  @NonNull
  public final TextView main2Text2;

  @NonNull
  public final TextView main2Text3;

  @NonNull
  public final TextView main2Text4;

  @NonNull
  public final TextView main3Text1;

  @NonNull
  public final TextView main3Text2;

  @NonNull
  public final TextView main3Text3;

  @NonNull
  public final ImageView mainBackground;

  /**
   * Every mainContainer field, including the Anonymous and Member variants, is a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout mainContainer;

  @NonNull
  public final RelativeLayout mainContainer1;

  @NonNull
  public final RelativeLayout mainContainer1Anonymous;

  @NonNull
  public final RelativeLayout mainContainer1Member;

  @NonNull
  public final RelativeLayout mainContainer2;

  @NonNull
  public final RelativeLayout mainContainer2Anonymous;

  @NonNull
  public final RelativeLayout mainContainer2Member;

  @NonNull
  public final RelativeLayout mainContainer3;

  @NonNull
  public final RelativeLayout mainContainer3Anonymous;

  @NonNull
  public final RelativeLayout mainContainer3Member;

  @NonNull
  public final RelativeLayout mainSlide;

  @NonNull
  public final TextView mainText1;

  @NonNull
  public final TextView mainText2;

  @NonNull
  public final TextView mainText3;

  @NonNull
  public final TextView mainText4;

  @NonNull
  public final TextView mainText5;

  @NonNull
  public final TextView mainText6;

  @NonNull
  public final ImageView mainView;

  @NonNull
  public final ImageView mainView2;

  /**
   * mainViewCheck, mainViewMenu and mainViewTitle are ImageButton, while mainView and mainView2
   * are plain ImageView.
   */
  @NonNull
  public final ImageButton mainViewCheck;

  @NonNull
  public final ImageButton mainViewMenu;

  @NonNull
  public final ImageButton mainViewTitle;

  /**
   * memberLayout is a RelativeLayout but memberLayout2 is a LinearLayout, so a cast to one
   * container type does not fit both.
   */
  @NonNull
  public final RelativeLayout memberLayout;

  @NonNull
  public final LinearLayout memberLayout2;

  @NonNull
  public final TextView memberSn;

  @NonNull
  public final TextView memberSnTxt;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final TextView nameTxt2;

  @NonNull
  public final TextView nameTxt3;

  @NonNull
  public final ImageView period;

  @NonNull
  public final TextView periodText;

  @NonNull
  public final TextView pntStat;

  @NonNull
  public final TextView pntStatTxt;

  /**
   * qBarcodeLayout through qHomeLayout are LinearLayout. The quick fields are ImageView, except
   * quickMenuContainer, which is a RelativeLayout.
   */
  @NonNull
  public final LinearLayout qBarcodeLayout;

  @NonNull
  public final LinearLayout qBookLayout;

  @NonNull
  public final LinearLayout qCouponLayout;

  @NonNull
  public final LinearLayout qDiningLayout;

  @NonNull
  public final LinearLayout qHomeLayout;

  @NonNull
  public final ImageView quickBarcode;

  @NonNull
  public final ImageView quickBook;

  @NonNull
  public final ImageView quickClose;

  @NonNull
  public final ImageView quickCoupon;

  @NonNull
  public final ImageView quickDining;

  @NonNull
  public final ImageView quickHome;

  @NonNull
  public final RelativeLayout quickMenuContainer;

  @NonNull
  public final ImageView quickOpen;

  /**
   * The framework android.widget.GridLayout, not the AndroidX one, so code that uses it must
   * import that class.
   */
  @NonNull
  public final GridLayout recommendContainer;

  @NonNull
  public final TextView resvStat;

  @NonNull
  public final TextView resvStatTxt;

  @NonNull
  public final RelativeLayout rewardContainer;

  /**
   * roff1 to roff5 and ron are ImageView fields.
   */
  @NonNull
  public final ImageView roff1;

  @NonNull
  public final ImageView roff2;

  @NonNull
  public final ImageView roff3;

  @NonNull
  public final ImageView roff4;

  @NonNull
  public final ImageView roff5;

  @NonNull
  public final ImageView ron;

  /**
   * searchBar, searchBar2 and the search Container fields are RelativeLayout, while searchTxt is a
   * TextView.
   */
  @NonNull
  public final RelativeLayout searchBar;

  @NonNull
  public final RelativeLayout searchBar2;

  @NonNull
  public final RelativeLayout searchDateContainer;

  @NonNull
  public final RelativeLayout searchHotelContainer;

  @NonNull
  public final RelativeLayout searchIconContainer;

  @NonNull
  public final RelativeLayout searchIconContainer2;

  @NonNull
  public final TextView searchTxt;

  @NonNull
  public final TextView seperator;

  @NonNull
  public final TextView seperator2;

  @NonNull
  public final TextView seperator3;

  /**
   * topSel1 to topSel3 and topSelBase are RelativeLayout.
   */
  @NonNull
  public final RelativeLayout topSel1;

  @NonNull
  public final RelativeLayout topSel2;

  @NonNull
  public final RelativeLayout topSel3;

  @NonNull
  public final RelativeLayout topSelBase;

  @NonNull
  public final TextView txtQuickBarcode;

  @NonNull
  public final TextView txtQuickBook;

  @NonNull
  public final TextView txtQuickCoupon;

  @NonNull
  public final TextView txtQuickDining;

  @NonNull
  public final TextView txtQuickHome;

  /**
   * veil is a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout veil;

  @NonNull
  public final WebView webView;

  /**
   * Arguments are positional and follow the field names in ASCII order, with uppercase before
   * lowercase. For example, cPoint and cTopBtn come before checkInDate, so a subclass must pass
   * them in exactly this sequence. Neighbours often share a type, like btnLogin, btnLogin2 and
   * btnLogin3, all TextView. A shifted argument therefore still compiles but stores the wrong
   * view.
   */
  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      WebView appTotalMenu, RelativeLayout appTotalMenuR, WebView barCodeView, ImageView btnBarCode,
      ImageView btnDropdown, Button btnGuideSkip, TextView btnLogin, TextView btnLogin2,
      TextView btnLogin3, ImageView btnPageLeft, ImageView btnPageRight, TextView btnRegister,
      TextView btnRegister2, TextView btnRegister3, Button btnSelDate, Button btnSelHotel,
      Button btnSelProduct, RelativeLayout cPoint, LinearLayout cTopBtn, TextView checkInDate,
      TextView checkOutDate, RelativeLayout container, TextView couponCnt, TextView couponCntTxt,
      TextView dateText, View delayView, TextView grade, TextView gradeTxt,
      RelativeLayout guid1txt, RelativeLayout guid2txt, RelativeLayout guid3txt,
      RelativeLayout guid4txt, RelativeLayout guid5txt, RelativeLayout guideContainer,
      ImageView icoSearch, ImageView icoSearch2, ImageView imgG1, ImageView imgG2, ImageView imgG3,
      ImageView imgG4, ImageView imgG5, RelativeLayout interestTextContainer,
      RelativeLayout main2Container3, LinearLayout main2Container4,
      RelativeLayout main2Container5, RelativeLayout main2Container6, FlowLayout main2KeywordArea,
      TextView main2Text1, TextView main2Text2, TextView main2Text3, TextView main2Text4,
      TextView main3Text1, TextView main3Text2, TextView main3Text3, ImageView mainBackground,
      RelativeLayout mainContainer, RelativeLayout mainContainer1,
      RelativeLayout mainContainer1Anonymous, RelativeLayout mainContainer1Member,
      RelativeLayout mainContainer2, RelativeLayout mainContainer2Anonymous,
      RelativeLayout mainContainer2Member, RelativeLayout mainContainer3,
      RelativeLayout mainContainer3Anonymous, RelativeLayout mainContainer3Member,
      RelativeLayout mainSlide, TextView mainText1, TextView mainText2, TextView mainText3,
      TextView mainText4, TextView mainText5, TextView mainText6, ImageView mainView,
      ImageView mainView2, ImageButton mainViewCheck, ImageButton mainViewMenu,
      ImageButton mainViewTitle, RelativeLayout memberLayout, LinearLayout memberLayout2,
      TextView memberSn, TextView memberSnTxt, TextView nameTxt, TextView nameTxt2,
      TextView nameTxt3, ImageView period, TextView periodText, TextView pntStat,
      TextView pntStatTxt, LinearLayout qBarcodeLayout, LinearLayout qBookLayout,
      LinearLayout qCouponLayout, LinearLayout qDiningLayout, LinearLayout qHomeLayout,
      ImageView quickBarcode, ImageView quickBook, ImageView quickClose, ImageView quickCoupon,
      ImageView quickDining, ImageView quickHome, RelativeLayout quickMenuContainer,
      ImageView quickOpen, GridLayout recommendContainer, TextView resvStat, TextView resvStatTxt,
      RelativeLayout rewardContainer, ImageView roff1, ImageView roff2, ImageView roff3,
      ImageView roff4, ImageView roff5, ImageView ron, RelativeLayout searchBar,
      RelativeLayout searchBar2, RelativeLayout searchDateContainer,
      RelativeLayout searchHotelContainer, RelativeLayout searchIconContainer,
      RelativeLayout searchIconContainer2, TextView searchTxt, TextView seperator,
      TextView seperator2, TextView seperator3, RelativeLayout topSel1, RelativeLayout topSel2,
      RelativeLayout topSel3, RelativeLayout topSelBase, TextView txtQuickBarcode,
      TextView txtQuickBook, TextView txtQuickCoupon, TextView txtQuickDining, TextView txtQuickHome,
      RelativeLayout veil, WebView webView) {
    // ViewDataBinding receives the number of observable fields the binding tracks. Each field is
    // then assigned exactly once below.
    super(_bindingComponent, _root, _localFieldCount);
    this.appTotalMenu = appTotalMenu;
    this.appTotalMenuR = appTotalMenuR;
    this.barCodeView = barCodeView;
    this.btnBarCode = btnBarCode;
    this.btnDropdown = btnDropdown;
    this.btnGuideSkip = btnGuideSkip;
    this.btnLogin = btnLogin;
    this.btnLogin2 = btnLogin2;
    this.btnLogin3 = btnLogin3;
    this.btnPageLeft = btnPageLeft;
    this.btnPageRight = btnPageRight;
    this.btnRegister = btnRegister;
    this.btnRegister2 = btnRegister2;
    this.btnRegister3 = btnRegister3;
    this.btnSelDate = btnSelDate;
    this.btnSelHotel = btnSelHotel;
    this.btnSelProduct = btnSelProduct;
    this.cPoint = cPoint;
    this.cTopBtn = cTopBtn;
    this.checkInDate = checkInDate;
    this.checkOutDate = checkOutDate;
    this.container = container;
    this.couponCnt = couponCnt;
    this.couponCntTxt = couponCntTxt;
    this.dateText = dateText;
    this.delayView = delayView;
    this.grade = grade;
    this.gradeTxt = gradeTxt;
    this.guid1txt = guid1txt;
    this.guid2txt = guid2txt;
    this.guid3txt = guid3txt;
    this.guid4txt = guid4txt;
    this.guid5txt = guid5txt;
    this.guideContainer = guideContainer;
    this.icoSearch = icoSearch;
    this.icoSearch2 = icoSearch2;
    this.imgG1 = imgG1;
    this.imgG2 = imgG2;
    this.imgG3 = imgG3;
    this.imgG4 = imgG4;
    this.imgG5 = imgG5;
    this.interestTextContainer = interestTextContainer;
    this.main2Container3 = main2Container3;
    this.main2Container4 = main2Container4;
    this.main2Container5 = main2Container5;
    this.main2Container6 = main2Container6;
    this.main2KeywordArea = main2KeywordArea;
    this.main2Text1 = main2Text1;
    this.main2Text2 = main2Text2;
    this.main2Text3 = main2Text3;
    this.main2Text4 = main2Text4;
    this.main3Text1 = main3Text1;
    this.main3Text2 = main3Text2;
    this.main3Text3 = main3Text3;
    this.mainBackground = mainBackground;
    this.mainContainer = mainContainer;
    this.mainContainer1 = mainContainer1;
    this.mainContainer1Anonymous = mainContainer1Anonymous;
    this.mainContainer1Member = mainContainer1Member;
    this.mainContainer2 = mainContainer2;
    this.mainContainer2Anonymous = mainContainer2Anonymous;
    this.mainContainer2Member = mainContainer2Member;
    this.mainContainer3 = mainContainer3;
    this.mainContainer3Anonymous = mainContainer3Anonymous;
    this.mainContainer3Member = mainContainer3Member;
    this.mainSlide = mainSlide;
    this.mainText1 = mainText1;
    this.mainText2 = mainText2;
    this.mainText3 = mainText3;
    this.mainText4 = mainText4;
    this.mainText5 = mainText5;
    this.mainText6 = mainText6;
    this.mainView = mainView;
    this.mainView2 = mainView2;
    this.mainViewCheck = mainViewCheck;
    this.mainViewMenu = mainViewMenu;
    this.mainViewTitle = mainViewTitle;
    this.memberLayout = memberLayout;
    this.memberLayout2 = memberLayout2;
    this.memberSn = memberSn;
    this.memberSnTxt = memberSnTxt;
    this.nameTxt = nameTxt;
    this.nameTxt2 = nameTxt2;
    this.nameTxt3 = nameTxt3;
    this.period = period;
    this.periodText = periodText;
    this.pntStat = pntStat;
    this.pntStatTxt = pntStatTxt;
    this.qBarcodeLayout = qBarcodeLayout;
    this.qBookLayout = qBookLayout;
    this.qCouponLayout = qCouponLayout;
    this.qDiningLayout = qDiningLayout;
    this.qHomeLayout = qHomeLayout;
    this.quickBarcode = quickBarcode;
    this.quickBook = quickBook;
    this.quickClose = quickClose;
    this.quickCoupon = quickCoupon;
    this.quickDining = quickDining;
    this.quickHome = quickHome;
    this.quickMenuContainer = quickMenuContainer;
    this.quickOpen = quickOpen;
    this.recommendContainer = recommendContainer;
    this.resvStat = resvStat;
    this.resvStatTxt = resvStatTxt;
    this.rewardContainer = rewardContainer;
    this.roff1 = roff1;
    this.roff2 = roff2;
    this.roff3 = roff3;
    this.roff4 = roff4;
    this.roff5 = roff5;
    this.ron = ron;
    this.searchBar = searchBar;
    this.searchBar2 = searchBar2;
    this.searchDateContainer = searchDateContainer;
    this.searchHotelContainer = searchHotelContainer;
    this.searchIconContainer = searchIconContainer;
    this.searchIconContainer2 = searchIconContainer2;
    this.searchTxt = searchTxt;
    this.seperator = seperator;
    this.seperator2 = seperator2;
    this.seperator3 = seperator3;
    this.topSel1 = topSel1;
    this.topSel2 = topSel2;
    this.topSel3 = topSel3;
    this.topSelBase = topSelBase;
    this.txtQuickBarcode = txtQuickBarcode;
    this.txtQuickBook = txtQuickBook;
    this.txtQuickCoupon = txtQuickCoupon;
    this.txtQuickDining = txtQuickDining;
    this.txtQuickHome = txtQuickHome;
    this.veil = veil;
    this.webView = webView;
  }

  /**
   * Inflates with no parent and without attaching, so the layout attributes on the layout's root
   * element are not resolved against any parent.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Pass the intended parent as root even with attachToRoot false, so the root view gets layout
   * parameters from it. With true, the inflated view is also added to root.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Every overload taking a DataBindingComponent is marked deprecated. The overloads without one
   * forward here with the default component.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ActivityMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  /**
   * Behaves like the four-argument overload called with a null parent and attachToRoot false.
   */
  @NonNull
  @Deprecated
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ActivityMainBinding)DataBindingUtil.inflate(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    // For a view already inflated from activity_main. It passes DataBindingUtil.getDefaultComponent(), the same value the
    // non-deprecated inflate overloads pass.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds through ViewDataBinding.bind with the activity_main id and casts the result to this
   * type. The view must be the root of a tree inflated from that layout.
   */
  @Deprecated
  public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
