/*
 * Keeps the signed-in user's profile, flags and saved addresses in one private SharedPreferences
 * file named "userInform", behind a single shared instance. Callers first get that instance with
 * getIntance(Context), which builds it once and also registers it in the application's map under
 * "key_user_map". After that, getIntance() hands back the same object without a Context. Every
 * setter writes one key through the single Editor held by the instance and commits right away.
 * Each getter reads its key and returns a fixed default when the key is absent. Addresses are
 * stored as one indexed string key each, plus a count.
 */
package com.belretra.lizard.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.belretra.lizard.activity.bean.UserAddress;
import com.belretra.lizard.application.LizardApplicaction;
import com.belretra.lizard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserInformSP {
    public static final String TAG = UserInformSP.class.getName();
    /**
     * Both fields are bound to the one preferences file, so every write from any caller goes
     * through this shared editor.
     */
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Stays null until the first getIntance(Context) call, and again after exitUserApp or
     * exitsApp.
     */
    private static UserInformSP sp = null;

    private UserInformSP(Context context, String phone) {
        preferences = context.getSharedPreferences(phone,
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized UserInformSP getIntance(Context context) {
        // The file name is fixed, so every call opens the same preferences file whatever user is
        // signed in.
        String phone = "userInform";
        if (sp == null) {
            sp = new UserInformSP(context, phone);
            LizardApplicaction app = LizardApplicaction.getInstance();
            app.getMap().put("key_user_map", sp);
        }
        return sp;
    }
    public static UserInformSP getIntance() {
        // Returns null if getIntance(Context) has not run yet or the instance was reset, so
        // callers must handle that.
        return sp;
    }
    public static void exitUserApp() {
        UserInformSP.sp = null;
    }
    public void userClean() {
        if (editor != null) {
            // Wipes every key in the file, including the address count and entries, so
            // getAllAddress then returns an empty list.
            editor.clear().commit();
        }
    }

    public static void exitsApp() {
        sp = null;
    }

    public void setPassworld(String passworld) {
        // What is stored is the result of Utils.passworldHash, not the argument, and getPassworld
        // returns that stored result.
        editor.putString("passworld", Utils.passworldHash(passworld));
        editor.commit();
    }

    public String getPassworld() {
        return preferences.getString("passworld", "");
    }

    public void setUserId(String userId) {
        editor.putString("userid", userId);
        editor.commit();
    }

    public String getUserId() {
        return preferences.getString("userid", "");
    }

    public void setPhone(String phone) {
        editor.putString("phone", phone);
        editor.commit();
    }

    public String getPhone() {
        return preferences.getString("phone", "");
    }

    public void setName(String name) {
        editor.putString("name", name);
        editor.commit();
    }

    public String getName() {
        return preferences.getString("name", "");
    }

    public void setPhoto(String photo) {
        editor.putString("photo", photo);
        editor.commit();
    }

    public String getPhoto() {
        return preferences.getString("photo", "");
    }

    public void setPromoCode(String promoCode) {
        editor.putString("promoCode", promoCode);
        editor.commit();
    }

    public String getPromoCode() {
        return preferences.getString("promoCode", "");
    }

    public void setAge(String age) {
        editor.putString("age", age);
        editor.commit();
    }

    public String getAge() {
        return preferences.getString("age", "");
    }

    public void setAddress(String address) {
        editor.putString("address", address);
        editor.commit();
    }

    public String getAddress() {
        return preferences.getString("address", "");
    }

    public void setSignature(String signature) {
        editor.putString("signature", signature);
        editor.commit();
    }

    public String getSignature() {
        return preferences.getString("signature", "");
    }

    public void setUserSex(String sex) {
        editor.putString("sex", sex);
        editor.commit();
    }

    public String getUserSex() {
        return preferences.getString("sex", "");
    }

    public void setIsUserPromoCode(boolean isFirst) {
        editor.putBoolean("isUserPromocode", isFirst);
        editor.commit();
    }

    public boolean getIsUserPromoCode() {
        return preferences.getBoolean("isUserPromocode", false);
    }

    public void setIsUserMoney(Double money) {
        // String.valueOf turns 12.5 into "12.5", and a null Double into the text "null".
        editor.putString("userMoney", String.valueOf(money));
        editor.commit();
    }

    public String getIsUserMoney() {
        return preferences.getString("userMoney", "");
    }
    public void setIsFirstOrder(int isOrder){
        editor.putInt("ISFIRST",isOrder);
        editor.commit();
    }
    public int getIsFirstOrder() {
        return preferences.getInt("ISFIRST", 0);
    }
    public void setUserToken(String token){
        editor.putString("mToken", token);
        editor.commit();
    }
    public String getUserToken() {
        return preferences.getString("mToken", "");
    }

    public void setIsChangePassWorld(boolean isChange) {
        editor.putBoolean("isChangep", isChange);
        editor.commit();
    }

    public boolean getIsChangePassWorld() {
        return preferences.getBoolean("isChangep", false);
    }
    public void setIsLogin(boolean isLogin){
        editor.putBoolean("isLogin", isLogin);
        editor.commit();
    }
    public boolean getIsLogin() {
        return preferences.getBoolean("isLogin", false);
    }
    public void setUserCity(String city){
        editor.putString("mCity", city);
        editor.commit();
    }
    public String getUserCity() {
        return preferences.getString("mCity", "");
    }
    public void setUserChinnalId(String chinnalid){
        editor.putString("mChinnalID", chinnalid);
        editor.commit();
    }
    public String getUserChinnalId() {
        return preferences.getString("mChinnalID", "");
    }
    public void setCheckBaiDuNotication(boolean isCheck){
        editor.putBoolean("isCheck", isCheck);
        editor.commit();
    }
    public boolean getCheckBaiDuNotication() {
        return preferences.getBoolean("isCheck", false);
    }
    public void setCheckCarNotication(boolean isCheck){
        editor.putBoolean("isCheckCar", isCheck);
        editor.commit();
    }
    public boolean getCheckCarNotication() {
        return preferences.getBoolean("isCheckCar", false);
    }
    public void setCheckMessage(boolean isCheck){
        editor.putBoolean("isCheckMsg", isCheck);
        editor.commit();
    }
    public boolean getCheckMessage() {
        // Unlike the other boolean flags, this one defaults to true when the key has never been
        // written.
        return preferences.getBoolean("isCheckMsg", true);
    }
    public void setAllAddress(List<UserAddress> addressList) {
        // A null or empty list returns before any write, so the addresses saved earlier stay in
        // place.
        if (addressList == null || addressList.size() == 0) {
            return;
        }
        List<String> addresslList = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        String alladdress = null;

        for (int i = 0; i < addressList.size(); i++) {
            UserAddress addressed = addressList.get(i);
            // Each address becomes "name|phone|address", for example "Ann|555|Main St". A null
            // field is appended as the text "null".
            builder.append(addressed.getName()).append("|")
                    .append(addressed.getPhone()).append("|")
                    .append(addressed.getAddress());
            alladdress = builder.toString();
            addresslList.add(alladdress);
            builder.setLength(0);
        }

        if (addresslList.size() > 0) {
            // The stored count decides how many entries getAllAddress reads. If 3 were saved and
            // now 2 are written, "Address_2" stays in the file but is no longer read.
            editor.putInt("Address_size", addresslList.size());
        }
        for (int i = 0; i < addresslList.size(); i++) {
            editor.remove("Address_" + i);
            editor.putString("Address_" + i, addresslList.get(i));
        }
        editor.commit();
    }

    public List<UserAddress> getAllAddress() {
        List<UserAddress> addresses = new ArrayList<UserAddress>();
        List<String> addressList = new ArrayList<String>();

        // With no count saved yet, size is 0 and an empty list comes back.
        int size = preferences.getInt("Address_size", 0);
        for (int i = 0; i < size; i++) {
            addressList.add(preferences.getString("Address_" + i, null));
        }

        for (int i = 0; i < addressList.size(); i++) {
            // 按 "|" 分隔姓名、电话、地址
            String[] content = addressList.get(i).split("\\|");
            UserAddress address = new UserAddress();
            address.setName(content[0]);
            address.setPhone(content[1]);
            address.setAddress(content[2]);

            addresses.add(address);
        }
        return addresses;
    }
}
