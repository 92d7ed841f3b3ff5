/*
 * Builds a tracking parameter map from optional fields, leaving out null values so absent keys
 * stay absent.
 */
package app.town.core;

import java.util.HashMap;

public class TrackParams {

    /**
     * For example ("m", null, null, "i", "0") gives {act_module=m, act_item=i, act_itemindex=0}.
     */
    public static HashMap<String,String> buildParams(String act_module,String to_page,String to_module,String act_item,String act_itemindex){
        HashMap<String,String> params=new HashMap<>();
        if(act_module!=null){
            params.put("act_module",act_module);
        }
        if(to_page!=null){
            params.put("to_page",to_page);
        }
        if(to_module!=null){
            params.put("to_module",to_module);
        }
        if(act_item!=null){
            params.put("act_item",act_item);
        }
        if(act_itemindex!=null){
            params.put("act_itemindex",act_itemindex);
        }
        return params;
    }
}
