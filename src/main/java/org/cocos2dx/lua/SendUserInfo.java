/*
 * Forwards a game role's details, received as a JSON string, to the SDK manager on the UI thread.
 * handle posts the work and returns an empty string at once. The posted task reads ten string
 * fields and reports either a role entry or a role update.
 */
package org.cocos2dx.lua;

import com.pt.sdk.SDKManager;

import org.json.JSONException;
import org.json.JSONObject;

class SendUserInfo implements IHandler {
    @Override
    public String handle(AppInterface app, String fun, final String arg, final String key) throws Exception {
        // The JSON work runs on the activity's UI thread, so arg and key are declared final to be
        // captured by the anonymous Runnable.
        app._activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppActivity.logE(arg);
                try {
                    // getString throws JSONException when a key is absent, so all ten fields are
                    // required. One missing key, or a number field that is not an integer, skips
                    // both SDK calls and only prints the stack trace.
                    JSONObject json_obj=new JSONObject(arg);
                    String type = json_obj.getString("type"); //string 如果用户还未创建角色   值为1   否则    值为  2
                    String role_name = json_obj.getString("role_name");  //string
                    String role_id = json_obj.getString("role_id");      //string
                    String user_level = json_obj.getString("user_level");  //string
                    String uid = json_obj.getString("uid");      //string
                    String camp_name = json_obj.getString("camp_name");     //string    阵营名字
                    String prof_name = json_obj.getString("prof_name");      //string    职业名字 (如 法师,道士)可以是职业名加转数 如  法师一转  道士回魂
                    String server_id = json_obj.getString("server_id");      //string
                    String faction_id = json_obj.getString("faction_id");         //string
                    String faction_name = json_obj.getString("faction_name");    //string

                    // Only type 2 counts as an update. Any other number, such as 1 or 3, reports a
                    // role entry. server_id and user_level are also parsed to int for either call.
                    if(Integer.parseInt(type) != 2){
                        SDKManager.getInstance().roleEnter(
                                Integer.parseInt(server_id),
                                uid,
                                role_id,
                                role_name,
                                prof_name,
                                Integer.parseInt(user_level),
                                camp_name,
                                faction_id,
                                faction_name
                        );
                    }else{
                        SDKManager.getInstance().roleUpdate(
                                Integer.parseInt(server_id),
                                uid,
                                role_id,
                                role_name,
                                prof_name,
                                Integer.parseInt(user_level),
                                camp_name,
                                faction_id,
                                faction_name
                        );
                    }
                }catch (JSONException | NumberFormatException e){
                    e.printStackTrace();
                }
            }
        });
        // Returned before the posted task has run, so the caller gets no result from the SDK call.
        return "";
    }
}
