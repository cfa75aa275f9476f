/*
 * Checked-change listener whose mode picks one of two uses: mode 0 serves MyProfileFragment's
 * online and calls switches, and any other mode serves the rules switch of MessageRulesActivity.
 * For the profile switches it sends a ServiceRequestTask, stores the new value as "1" or "0"
 * through o_2.Y, and calls refreshMainActivity. The owner is cast according to mode, so pairing a
 * mode with the wrong owner type throws ClassCastException.
 */
package app.search;

import android.view.View;
import android.widget.CompoundButton;

import com.brireza.Fragments.NavigationDrawerFragment;
import com.brireza.activities.MessageRulesActivity;

import java.util.Date;
import java.util.HashMap;

import app.service.ServiceRequestTask;
import app.util.AppUtils;
import com.facebook.appevents.j;
import com.facebook.appevents.o_2;

public final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
   public final int mode;
   public final Object owner;

   public SwitchCheckedListener(Object owner, int mode) {
      this.mode = mode;
      this.owner = owner;
   }

   @Override
   public final void onCheckedChanged(CompoundButton btn, boolean isChecked) {
      switch (this.mode) {
         case 0:
            MyProfileFragment fragment = (MyProfileFragment)this.owner;
            // This id matches the one MyProfileFragment uses for onlineSwitch. Turning it on sends
            // code "100" and turning it off sends "101".
            if (btn.getId() == 2131363101) {
               HashMap<String, String> params;
               if (isChecked) {
                  params = new HashMap<>();
                  AppUtils.addAuthParams(fragment.getContext(), params, "100");
                  new ServiceRequestTask(fragment, params).execute();
               } else {
                  params = new HashMap<>();
                  AppUtils.addAuthParams(fragment.getContext(), params, "101");
                  new ServiceRequestTask(fragment, params).execute();
               }

               // The stored "active" value becomes "1" when the switch is on. The drawer badge is
               // hidden while active and shown otherwise.
               fragment.refreshMainActivity();
               String active = "0";
               if (isChecked) {
                  active = "1";
               }

               o_2.Y(fragment.getActivity(), null, "active", active);
               NavigationDrawerFragment drawerFragment = fragment.getMainActivity().drawerFragment;
               if (isChecked) {
                  drawerFragment.badgeView.setVisibility(View.GONE);
               } else {
                  drawerFragment.badgeView.setVisibility(View.VISIBLE);
               }
            } else if (btn.getId() == 2131362816) {
               // The calls switch sends code "901" with calls set to "1" or "0". It then stores
               // the same text as calls_setting, the key that onCreateView and refreshProfile read
               // back.
               fragment.refreshMainActivity();
               HashMap<String, String> params = new HashMap<>();
               AppUtils.addAuthParams(fragment.getContext(), params, "901");
               String calls = "0";
               if (isChecked) {
                  calls = "1";
               }

               params.put("calls", calls);
               (new ServiceRequestTask(fragment, params)).execute();
               String callsSetting = "0";
               if (isChecked) {
                  callsSetting = "1";
               }

               o_2.Y(fragment.getActivity(), null, "calls_setting", callsSetting);
            }
            break;
         default:
            MessageRulesActivity messageRulesActivity = (MessageRulesActivity)this.owner;
            if (isChecked) {
               // Turning the rules switch on stores the current time in epoch milliseconds under
               // hide_msg_rules, and turning it off stores -1.
               j.O(messageRulesActivity, (new Date()).getTime(), "hide_msg_rules");
            } else {
               j.O(messageRulesActivity, -1L, "hide_msg_rules");
            }
      }

   }
}
