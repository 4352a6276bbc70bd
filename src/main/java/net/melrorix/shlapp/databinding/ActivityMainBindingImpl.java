/*
 * Holds direct references to every view in the main activity's layout that has an id, so callers
 * reach them without repeated lookups. A static table gives each view id a slot in a 132-entry
 * array. The public constructor has the data-binding library walk the root view and fill that
 * array. The private constructor then casts each slot to its widget type and passes the views to
 * the superclass. No bound variables or observable fields exist, so the dirty-flag methods only
 * track whether a rebind is pending, and executeBindings writes nothing to any view.
 */
package net.melrorix.shlapp.databinding;

import android.view.View;

import net.melrorix.shlapp.R;

/**
 * Built only from an already-inflated root through the public constructor; beyond the superclass's
 * view fields it keeps just the two static tables and the dirty flag.
 */
public class ActivityMainBindingImpl extends ActivityMainBinding {

    /**
     * The layout has no included sub-layouts, so this stays null and mapBindings does no include
     * handling.
     */
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps a view id to its index in the bindings array; no id maps to 0, because slot 0 is filled
     * with the tagged root view.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Filled once when the class loads; each index from 1 to 131 is used exactly once, which
        // keeps every view in its own slot of the 132-entry array.
        sViewsWithIds = new android.util.SparseIntArray();
        // Example: the view with id webView lands in bindings[1], which the private constructor
        // casts to WebView and passes as the last superclass argument.
        sViewsWithIds.put(R.id.webView, 1);
        sViewsWithIds.put(R.id.main_container, 2);
        sViewsWithIds.put(R.id.mainView2, 3);
        sViewsWithIds.put(R.id.mainView, 4);
        sViewsWithIds.put(R.id.mainViewTitle, 5);
        sViewsWithIds.put(R.id.mainViewCheck, 6);
        // Slots 5, 6 and 7 are cast to ImageButton, while slots 3 and 4 are cast to ImageView;
        // changing the widget type in the layout needs the matching cast changed too.
        sViewsWithIds.put(R.id.mainViewMenu, 7);
        sViewsWithIds.put(R.id.cTopBtn, 8);
        sViewsWithIds.put(R.id.btnSelHotel, 9);
        sViewsWithIds.put(R.id.btnSelDate, 10);
        sViewsWithIds.put(R.id.btnSelProduct, 11);
        sViewsWithIds.put(R.id.topSelBase, 12);
        sViewsWithIds.put(R.id.topSel1, 13);
        sViewsWithIds.put(R.id.topSel2, 14);
        sViewsWithIds.put(R.id.topSel3, 15);
        sViewsWithIds.put(R.id.main_slide, 16);
        sViewsWithIds.put(R.id.main_container1, 17);
        sViewsWithIds.put(R.id.main_container1_anonymous, 18);
        // The login, separator and register trio repeats three times with distinct ids, at indices
        // 19-21, 55-57 and 77-79, and each trio is cast to TextView.
        sViewsWithIds.put(R.id.btnLogin, 19);
        sViewsWithIds.put(R.id.seperator, 20);
        sViewsWithIds.put(R.id.btnRegister, 21);
        sViewsWithIds.put(R.id.search_hotel_container, 22);
        sViewsWithIds.put(R.id.mainText1, 23);
        sViewsWithIds.put(R.id.mainText2, 24);
        sViewsWithIds.put(R.id.search_icon_container, 25);
        sViewsWithIds.put(R.id.mainText3, 26);
        sViewsWithIds.put(R.id.ico_search, 27);
        sViewsWithIds.put(R.id.search_bar, 28);
        sViewsWithIds.put(R.id.reward_container, 29);
        sViewsWithIds.put(R.id.mainText4, 30);
        sViewsWithIds.put(R.id.mainText5, 31);
        sViewsWithIds.put(R.id.mainText6, 32);
        sViewsWithIds.put(R.id.main_container1_member, 33);
        sViewsWithIds.put(R.id.nameTxt, 34);
        sViewsWithIds.put(R.id.resvStat, 35);
        sViewsWithIds.put(R.id.resvStatTxt, 36);
        sViewsWithIds.put(R.id.cPoint, 37);
        sViewsWithIds.put(R.id.pntStat, 38);
        sViewsWithIds.put(R.id.pntStatTxt, 39);
        sViewsWithIds.put(R.id.btnBarCode, 40);
        sViewsWithIds.put(R.id.memberLayout, 41);
        sViewsWithIds.put(R.id.memberLayout2, 42);
        sViewsWithIds.put(R.id.grade, 43);
        sViewsWithIds.put(R.id.memberSn, 44);
        sViewsWithIds.put(R.id.couponCnt, 45);
        sViewsWithIds.put(R.id.gradeTxt, 46);
        sViewsWithIds.put(R.id.memberSnTxt, 47);
        sViewsWithIds.put(R.id.couponCntTxt, 48);
        sViewsWithIds.put(R.id.search_icon_container2, 49);
        sViewsWithIds.put(R.id.searchTxt, 50);
        sViewsWithIds.put(R.id.ico_search2, 51);
        sViewsWithIds.put(R.id.search_bar2, 52);
        sViewsWithIds.put(R.id.main_container2, 53);
        sViewsWithIds.put(R.id.main_container2_anonymous, 54);
        sViewsWithIds.put(R.id.btnLogin2, 55);
        sViewsWithIds.put(R.id.seperator2, 56);
        sViewsWithIds.put(R.id.btnRegister2, 57);
        sViewsWithIds.put(R.id.main_container2_member, 58);
        sViewsWithIds.put(R.id.nameTxt2, 59);
        // Slot 74 is cast to the app's own FlowLayout, so that view must be that class or a
        // subclass, or construction throws ClassCastException.
        sViewsWithIds.put(R.id.search_date_container, 60);
        sViewsWithIds.put(R.id.main2Text1, 61);
        sViewsWithIds.put(R.id.main2Text2, 62);
        sViewsWithIds.put(R.id.main2_container6, 63);
        sViewsWithIds.put(R.id.main2_container3, 64);
        sViewsWithIds.put(R.id.main2Text3, 65);
        sViewsWithIds.put(R.id.checkInDate, 66);
        sViewsWithIds.put(R.id.main2_container4, 67);
        sViewsWithIds.put(R.id.period, 68);
        sViewsWithIds.put(R.id.period_text, 69);
        sViewsWithIds.put(R.id.main2_container5, 70);
        sViewsWithIds.put(R.id.main2Text4, 71);
        sViewsWithIds.put(R.id.checkOutDate, 72);
        sViewsWithIds.put(R.id.dateText, 73);
        sViewsWithIds.put(R.id.main2_keywordArea, 74);
        sViewsWithIds.put(R.id.main_container3, 75);
        sViewsWithIds.put(R.id.main_container3_anonymous, 76);
        sViewsWithIds.put(R.id.btnLogin3, 77);
        sViewsWithIds.put(R.id.seperator3, 78);
        sViewsWithIds.put(R.id.btnRegister3, 79);
        sViewsWithIds.put(R.id.main_container3_member, 80);
        sViewsWithIds.put(R.id.nameTxt3, 81);
        sViewsWithIds.put(R.id.interest_text_container, 82);
        sViewsWithIds.put(R.id.main3Text1, 83);
        sViewsWithIds.put(R.id.btn_dropdown, 84);
        sViewsWithIds.put(R.id.main3Text2, 85);
        sViewsWithIds.put(R.id.main3Text3, 86);
        // recommend_container at 87 becomes a GridLayout; veil at 88 and the quick menu container
        // at 90 become RelativeLayouts.
        sViewsWithIds.put(R.id.recommend_container, 87);
        sViewsWithIds.put(R.id.veil, 88);
        sViewsWithIds.put(R.id.quick_close, 89);
        sViewsWithIds.put(R.id.quick_menu_container, 90);
        sViewsWithIds.put(R.id.quick_open, 91);
        // The quick menu entries come in groups of three: a LinearLayout, a TextView and an
        // ImageView, for example 92, 93 and 94.
        sViewsWithIds.put(R.id.q_home_layout, 92);
        sViewsWithIds.put(R.id.txt_quick_home, 93);
        sViewsWithIds.put(R.id.quick_home, 94);
        sViewsWithIds.put(R.id.q_barcode_layout, 95);
        sViewsWithIds.put(R.id.txt_quick_barcode, 96);
        sViewsWithIds.put(R.id.quick_barcode, 97);
        sViewsWithIds.put(R.id.q_coupon_layout, 98);
        sViewsWithIds.put(R.id.txt_quick_coupon, 99);
        sViewsWithIds.put(R.id.quick_coupon, 100);
        sViewsWithIds.put(R.id.q_dining_layout, 101);
        sViewsWithIds.put(R.id.txt_quick_dining, 102);
        sViewsWithIds.put(R.id.quick_dining, 103);
        sViewsWithIds.put(R.id.q_book_layout, 104);
        sViewsWithIds.put(R.id.txt_quick_book, 105);
        sViewsWithIds.put(R.id.quick_book, 106);
        sViewsWithIds.put(R.id.appTotalMenuR, 107);
        sViewsWithIds.put(R.id.appTotalMenu, 108);
        // Slots 107 and 109 are cast to RelativeLayout and WebView, and slot 108 to WebView; all
        // three are the first arguments of the superclass call.
        sViewsWithIds.put(R.id.barCodeView, 109);
        // The guide views span 110-121: the container and the five text holders are
        // RelativeLayouts, and each imgG entry is an ImageView.
        sViewsWithIds.put(R.id.guide_container, 110);
        sViewsWithIds.put(R.id.btn_guide_skip, 111);
        sViewsWithIds.put(R.id.guid1txt, 112);
        sViewsWithIds.put(R.id.imgG1, 113);
        sViewsWithIds.put(R.id.guid2txt, 114);
        sViewsWithIds.put(R.id.imgG2, 115);
        sViewsWithIds.put(R.id.guid3txt, 116);
        sViewsWithIds.put(R.id.imgG3, 117);
        sViewsWithIds.put(R.id.guid4txt, 118);
        sViewsWithIds.put(R.id.imgG4, 119);
        sViewsWithIds.put(R.id.guid5txt, 120);
        sViewsWithIds.put(R.id.imgG5, 121);
        // roff1 to roff5 and ron occupy 122-127, and all six are cast to ImageView.
        sViewsWithIds.put(R.id.roff1, 122);
        sViewsWithIds.put(R.id.roff2, 123);
        sViewsWithIds.put(R.id.roff3, 124);
        sViewsWithIds.put(R.id.roff4, 125);
        sViewsWithIds.put(R.id.roff5, 126);
        sViewsWithIds.put(R.id.ron, 127);
        sViewsWithIds.put(R.id.btn_page_left, 128);
        sViewsWithIds.put(R.id.btn_page_right, 129);
        sViewsWithIds.put(R.id.delayView, 130);
        // Highest index, 131; adding a view here also means raising the 132 passed to mapBindings
        // and adding its cast to the superclass call.
        sViewsWithIds.put(R.id.main_background, 131);
    }

    /**
     * Entry point for an inflated root. mapBindings fills a fresh array from the view tree using
     * sViewsWithIds, then hands it to the private constructor.
     */
    public ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 132 is one more than the largest index in sViewsWithIds, so every index from 0 to 131
        // has a slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 132, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array; a view missing from the tree leaves its slot null, and that null
     * passes through the cast into the superclass field.
     */
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 fills the same position as the local field count in the welcome binding's
        // constructor, matching onFieldChange having nothing to watch. The casts must follow the
        // superclass's parameter order, and a slot holding another widget type fails with
        // ClassCastException here.
        super(bindingComponent, root, 0
            , (android.webkit.WebView) bindings[108]
            , (android.widget.RelativeLayout) bindings[107]
            , (android.webkit.WebView) bindings[109]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.ImageView) bindings[84]
            , (android.widget.Button) bindings[111]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[77]
            , (android.widget.ImageView) bindings[128]
            , (android.widget.ImageView) bindings[129]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[79]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[11]
            , (android.widget.RelativeLayout) bindings[37]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[72]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[73]
            , (android.view.View) bindings[130]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[46]
            , (android.widget.RelativeLayout) bindings[112]
            , (android.widget.RelativeLayout) bindings[114]
            , (android.widget.RelativeLayout) bindings[116]
            , (android.widget.RelativeLayout) bindings[118]
            , (android.widget.RelativeLayout) bindings[120]
            , (android.widget.RelativeLayout) bindings[110]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[51]
            , (android.widget.ImageView) bindings[113]
            , (android.widget.ImageView) bindings[115]
            , (android.widget.ImageView) bindings[117]
            , (android.widget.ImageView) bindings[119]
            , (android.widget.ImageView) bindings[121]
            , (android.widget.RelativeLayout) bindings[82]
            , (android.widget.RelativeLayout) bindings[64]
            , (android.widget.LinearLayout) bindings[67]
            , (android.widget.RelativeLayout) bindings[70]
            , (android.widget.RelativeLayout) bindings[63]
            , (net.melrorix.shlapp.common.FlowLayout) bindings[74]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[85]
            , (android.widget.TextView) bindings[86]
            , (android.widget.ImageView) bindings[131]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[53]
            , (android.widget.RelativeLayout) bindings[54]
            , (android.widget.RelativeLayout) bindings[58]
            , (android.widget.RelativeLayout) bindings[75]
            , (android.widget.RelativeLayout) bindings[76]
            , (android.widget.RelativeLayout) bindings[80]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[32]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.ImageButton) bindings[7]
            , (android.widget.ImageButton) bindings[5]
            , (android.widget.RelativeLayout) bindings[41]
            , (android.widget.LinearLayout) bindings[42]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[81]
            , (android.widget.ImageView) bindings[68]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[39]
            , (android.widget.LinearLayout) bindings[95]
            , (android.widget.LinearLayout) bindings[104]
            , (android.widget.LinearLayout) bindings[98]
            , (android.widget.LinearLayout) bindings[101]
            , (android.widget.LinearLayout) bindings[92]
            , (android.widget.ImageView) bindings[97]
            , (android.widget.ImageView) bindings[106]
            , (android.widget.ImageView) bindings[89]
            , (android.widget.ImageView) bindings[100]
            , (android.widget.ImageView) bindings[103]
            , (android.widget.ImageView) bindings[94]
            , (android.widget.RelativeLayout) bindings[90]
            , (android.widget.ImageView) bindings[91]
            , (android.widget.GridLayout) bindings[87]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.RelativeLayout) bindings[29]
            , (android.widget.ImageView) bindings[122]
            , (android.widget.ImageView) bindings[123]
            , (android.widget.ImageView) bindings[124]
            , (android.widget.ImageView) bindings[125]
            , (android.widget.ImageView) bindings[126]
            , (android.widget.ImageView) bindings[127]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[52]
            , (android.widget.RelativeLayout) bindings[60]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[49]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[78]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[96]
            , (android.widget.TextView) bindings[105]
            , (android.widget.TextView) bindings[99]
            , (android.widget.TextView) bindings[102]
            , (android.widget.TextView) bindings[93]
            , (android.widget.RelativeLayout) bindings[88]
            , (android.webkit.WebView) bindings[1]
            );
        // Clears the tag on the superclass's container view so the marker mapBindings read from it
        // does not stay on the view.
        this.container.setTag(null);
        // Stores this binding on the root view so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // Called last so that every view field is set before the first rebind is scheduled.
        invalidateAll();
    }

    /**
     * Marks the whole binding dirty and schedules a rebind rather than running one at once.
     */
    @Override
    public void invalidateAll() {
        // The lock is the one executeBindings holds while it reads and clears the same field, so a
        // flag set here cannot be lost between that read and the clear.
        synchronized(this) {
                // Bit 0 is the only flag. Setting it replaces the all-ones starting value, which
                // already made hasPendingBindings report true before construction finished.
                mDirtyFlags = 0x1L;
        }
        // requestRebind queues a pass that ends in executeBindings.
        requestRebind();
    }

    /**
     * Reports whether a rebind is still queued. It stays true from invalidateAll until
     * executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts; with a single flag, this means bit 0 is set or the
            // starting value has not yet been replaced.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Called by the library to assign layout variables by id.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // This layout declares no variables, so the value is neither checked nor stored, and the
        // result is true for every id.
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Called when a registered observable changes; the local field count is 0, so nothing is
     * registered here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no outside change ever marks this binding dirty.
        return false;
    }

    /**
     * Runs the queued rebind pass.
     */
    @Override
    protected void executeBindings() {
        // Holds a snapshot of the flags taken under the lock.
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing happen in one synchronized step, so an invalidateAll that
            // follows sets a fresh bit and queues another pass.
            dirtyFlags = mDirtyFlags;
            // Zeroing here is what ends the pending state; since the layout has nothing to bind,
            // no view is touched afterwards.
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
