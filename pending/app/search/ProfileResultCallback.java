package app.search;

public final class ProfileResultCallback implements f.b_2 {
   public final int mode;
   public final MyProfileFragment fragment;

   public ProfileResultCallback(MyProfileFragment fragment, int mode) {
      this.mode = mode;
      this.fragment = fragment;
   }

   @Override
   public final void a(Object obj) {
      int mode = this.mode;
      f.a_2 result = (f.a_2)obj;
      switch (mode) {
         case 0:
            MyProfileFragment fragment = this.fragment;
            if (result.b != -1) {
               break;
            }

            fragment.refreshProfile();
            break;
         default:
            MyProfileFragment profileFragment = this.fragment;
            if (result.b != -1) {
               break;
            }

            profileFragment.refreshProfile();
      }

   }
}
