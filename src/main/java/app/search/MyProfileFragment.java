/*
 * Own-profile screen that builds a profile header, two preference switches and a menu list from
 * values stored in session_Prefs. It also reacts to server answers on whether the birthdate,
 * username or gender may be changed, and to logout and feedback responses. Both switches share one
 * SwitchCheckedListener, which sends requests and writes the new values back. Two activity-result
 * launchers call refreshProfile on an OK result, and refreshProfile re-reads the same stored
 * values into the existing views, so onCreateView must have run first.
 */
package app.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import com.brireza.activities.ChangeBirthdateActivity;
import com.brireza.activities.ChangeGenderActivity;
import com.brireza.activities.ChangeUsernameActivity;
import com.brireza.activities.ContactUsActivity;
import com.brireza.activities.SettingsActivity;
import com.google.android.material.materialswitch.MaterialSwitch;

import java.util.ArrayList;

import org.json.JSONObject;

import app.brireza.base.ViewClickHandler;
import app.ads.AppUtils;
import dialogs.DialogUtils;
import app.model.MenuItem2;
import app.model.MenuItemAdapter;
import app.navigation.ClickDispatcher;
import net.ApiResponse;
import app.media2.TaskRunnable;
import app.tasks2.LogoutTask;
import api.RequestType;
import api.ResultCode;
import com.facebook.appevents.g_2;
import com.facebook.appevents.o_2;

public class MyProfileFragment extends BaseListingFragment {
   public MaterialSwitch onlineSwitch;
   public MaterialSwitch callsSwitch;
   public TextView usernameView;
   /**
    * This is set from the stored gender in onCreateView. It stays false when no gender is stored,
    * and it decides whether one extra menu entry is shown.
    */
   public boolean isFemale = false;
   public ListView listView;
   public View rootView;
   public ActivityResultLauncher<Intent> launcher;
   public ActivityResultLauncher<Intent> secondLauncher;

   @Override
   public final int getOptionsMenuId() {
      return 2131689481;
   }

   @Override
   public final String getSessionId() {
      return "MyProfileFragment";
   }

   @Override
   public final void handleResponse(ApiResponse response, JSONObject obj) {
      // This is called for every response type before dispatching on requestType.
      this.closeMainActivity();
      ResultCode resultCode;
      // Each of the three change checks opens its edit screen only on SUCCESS with can_change
      // true; otherwise a dialog is shown.
      if ((RequestType)response.requestType == RequestType.GET_BIRTHDATE) {
         resultCode = (ResultCode)response.resultCode;
         if (resultCode != ResultCode.SUCCESS) {
            return;
         }

         try {
            // A missing or non-boolean can_change throws into the catch, so neither the screen nor
            // the dialog appears.
            if (obj.getBoolean("can_change")) {
               this.startActivity(new Intent(this.getContext(), ChangeBirthdateActivity.class));
            } else {
               DialogUtils.showSimpleDialog(this.getContext(), this.getString(2131951739));
            }
         } catch (Exception e) {
         }
      } else if ((RequestType)response.requestType == RequestType.BA_SERVICE_CAN_USERNAME_CHANGE) {
         resultCode = (ResultCode)response.resultCode;
         if (resultCode != ResultCode.SUCCESS) {
            return;
         }

         try {
            // The username screen also opens when can_change is false but has_change is present
            // and true. When neither holds, the server's own text is shown.
            if (obj.getBoolean("can_change") || obj.has("has_change") && obj.getBoolean("has_change")) {
               this.startActivity(new Intent(this.getActivity(), ChangeUsernameActivity.class));
               return;
            }

            DialogUtils.showSimpleDialog(this.getContext(), obj.getString("text"));
         } catch (Exception e) {
         }
      } else if ((RequestType)response.requestType == RequestType.CAN_CHANGE_GENDER) {
         resultCode = (ResultCode)response.resultCode;
         if (resultCode != ResultCode.SUCCESS) {
            return;
         }

         try {
            if (obj.getBoolean("can_change")) {
               this.startActivity(new Intent(this.getActivity(), ChangeGenderActivity.class));
               return;
            }

            DialogUtils.showSimpleDialog(this.getContext(), this.getString(2131951753));
         } catch (Exception e) {
         }
      } else if ((RequestType)response.requestType == RequestType.LOG_OUT) {
         (new LogoutTask(new TaskRunnable(this.getMainActivity(), 24))).execute(new Context[]{this.getContext()});
      } else if ((RequestType)response.requestType == RequestType.CAN_FEEDBACK) {
         try {
            this.closeMainActivity();
            // A non-empty fatal_message is shown in place of the contact screen. If reading it
            // throws, the error goes to g_2.F and the contact screen opens anyway.
            if (obj.has("fatal_message") && !AppUtils.isEmptyValue(obj.getString("fatal_message"))) {
               String msg = obj.getString("fatal_message");
               DialogUtils.showSimpleDialog(this.getContext(), msg);
            } else {
               this.startActivity(new Intent(this.getContext(), ContactUsActivity.class));
            }
         } catch (Exception e) {
            g_2.F("can_feedback_fatal_msg", e);
            this.startActivity(new Intent(this.getContext(), ContactUsActivity.class));
         }
      }

   }

   @Override
   public final void onAttach(Context ctx) {
      super.onAttach(ctx);
      // Both calls are guarded, so attaching without a main activity skips them.
      if (this.getMainActivity() != null) {
         this.getMainActivity().showRetryView(true);
      }

      if (this.mainActivity != null) {
         this.mainActivity.setAdFragmentState(false);
      }

   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.rootView = inflater.inflate(2131558649, container, false);
      this.listView = this.rootView.findViewById(2131362378);
      // Launchers have to be registered before the fragment is started, which onCreateView
      // satisfies. Modes 0 and 1 both refresh the profile on an OK result.
      this.launcher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this, 0));
      this.secondLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ProfileResultCallback(this, 1));
      // One listener serves both switches and tells them apart by view id.
      SwitchCheckedListener switchListener = new SwitchCheckedListener(this, 0);
      this.onlineSwitch = this.rootView.findViewById(2131363101);
      this.callsSwitch = this.rootView.findViewById(2131362816);
      this.onlineSwitch.setChecked(o_2.H(this.getContext()));
      // The listener is attached after the initial setChecked, so restoring the stored state does
      // not fire a request.
      this.onlineSwitch.setOnCheckedChangeListener(switchListener);
      SwitchCompat callsToggle = this.callsSwitch;
      String callsSetting = com.facebook.appevents.j.H0((FragmentActivity) this.getContext(), "calls_setting", "session_Prefs");
      boolean defaultChecked = false;
      boolean checked = defaultChecked;
      // The switch is on only when calls_setting exists and AppUtils.isTrueString accepts it, and
      // a missing value leaves it off.
      if (callsSetting != null) {
         checked = defaultChecked;
         if (AppUtils.isTrueString(callsSetting)) {
            checked = true;
         }
      }

      callsToggle.setChecked(checked);
      this.callsSwitch.setOnCheckedChangeListener(switchListener);
      // The calls row is hidden unless o_2.B returns true, but the switch still gets its state and
      // listener.
      if (!o_2.B(this.onlineSwitch.getContext())) {
         View callsRow = this.rootView.findViewById(2131363108);
         callsRow.setVisibility(View.GONE);
      }

      ImageView snap = this.rootView.findViewById(this.getSnapViewId());
      String snapUrl = com.facebook.appevents.j.H0(this.getContext(), "my_profile_snap", "session_Prefs");
      if (snapUrl != null) {
         AppUtils.loadImage(snapUrl, snap);
      }

      this.usernameView = this.rootView.findViewById(2131363066);
      this.usernameView.setText(com.facebook.appevents.j.H0(this.getContext(), "username", "session_Prefs"));
      // One handler with mode 6 serves the picture and two other buttons.
      ViewClickHandler clickHandler = new ViewClickHandler(this, 6);
      this.rootView.findViewById(this.getSnapViewId()).setOnClickListener(clickHandler);
      this.rootView.findViewById(2131362131).setOnClickListener(clickHandler);
      this.rootView.findViewById(2131362132).setOnClickListener(clickHandler);
      this.rootView.findViewById(this.getSnapViewId()).setVisibility(View.VISIBLE);
      String gender = com.facebook.appevents.j.H0(this.getActivity(), "gender", "session_Prefs");
      if (gender != null) {
         // The comparison ignores case, so "f" and "F" both count as female.
         boolean female = gender.equalsIgnoreCase("F");
         this.isFemale = female;
      }

      ArrayList<MenuItem2> items = new ArrayList<>();
      // Three conditions insert extra entries, so positions shift. The first always-present entry
      // is at position 0 on a small display for a non-female user, and at position 3 on a large
      // display for a female user.
      if (AppUtils.isLargeDisplay(this.getContext())) {
         MenuItem2 firstItem = new MenuItem2(this.getString(2131951898), 2131231221, 2131231497);
         items.add(firstItem);
         MenuItem2 secondItem = new MenuItem2(this.getString(2131952348), 2131231520, 2131231503);
         items.add(secondItem);
      }

      if (this.isFemale) {
         items.add(new MenuItem2(this.getString(2131952657), 2131231437, 2131231500));
      }

      items.add(new MenuItem2(this.getString(2131952641), 2131231945, 2131231502));
      items.add(new MenuItem2(this.getString(2131952614), 2131231565, 2131231499));
      items.add(new MenuItem2(this.getString(2131951744), 2131231115, 2131231498));
      items.add(new MenuItem2(this.getString(2131951759), 2131231902, 2131231503));
      items.add(new MenuItem2(this.getString(2131951751), 2131231361, 2131231499));
      // This entry is added only when o_2.F is false, and when it is added every later position
      // moves down by one.
      if (!o_2.F(this.getContext())) {
         items.add(new MenuItem2(this.getString(2131951756), 2131231866, 2131231500));
      }

      items.add(new MenuItem2(this.getString(2131952636), 2131231485, 2131231497));
      items.add(new MenuItem2(this.getString(2131952656), 2131231066, 2131231502));
      items.add(new MenuItem2(this.getString(2131952013), 2131231947, 2131231503));
      // Clicks go to ClickDispatcher mode 2, which receives this fragment rather than the item
      // list.
      this.listView.setOnItemClickListener(new ClickDispatcher(this, 2));
      MenuItemAdapter adapter = new MenuItemAdapter(this.listView.getContext(), items, false);
      this.listView.setAdapter(adapter);
      return this.rootView;
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == 2131361882) {
         this.startActivity(new Intent(this.getActivity(), SettingsActivity.class));
         return true;
      } else {
         return super.onOptionsItemSelected(item);
      }
   }

   /**
    * onCreateView and refreshProfile both find the picture through this id, so they must get the
    * same answer for the same display.
    */
   public final int getSnapViewId() {
      return AppUtils.isLargeDisplay(this.getContext()) ? 2131362800 : 2131362801;
   }

   /**
    * This needs rootView and the switch fields from onCreateView, and calling it before then
    * throws a NullPointerException.
    */
   public final void refreshProfile() {
      ImageView view = this.rootView.findViewById(this.getSnapViewId());
      // Unlike in onCreateView, the listeners are already attached here. A changed value therefore
      // fires SwitchCheckedListener and sends its request.
      this.onlineSwitch.setChecked(o_2.H(this.getContext()));
      SwitchCompat callsToggle = this.callsSwitch;
      String callsSetting = com.facebook.appevents.j.H0((FragmentActivity) this.getContext(), "calls_setting", "session_Prefs");
      boolean defaultChecked = false;
      boolean checked = defaultChecked;
      if (callsSetting != null) {
         checked = defaultChecked;
         if (AppUtils.isTrueString(callsSetting)) {
            checked = true;
         }
      }

      callsToggle.setChecked(checked);
      String snap = com.facebook.appevents.j.H0(this.getContext(), "my_profile_snap", "session_Prefs");
      if (snap != null) {
         AppUtils.loadImage(snap, view);
      }

      this.usernameView.setText(com.facebook.appevents.j.H0(this.getContext(), "username", "session_Prefs"));
   }

}
