package android.databinding;

import android.view.View;

import com.obdarel.looparabia.R;
import com.obdarel.looparabia.databinding.ActivityAutherDetailsBinding;
import com.obdarel.looparabia.databinding.ActivityCatrgoryDetailsBinding;
import com.obdarel.looparabia.databinding.ActivityContactUsBinding;
import com.obdarel.looparabia.databinding.ActivityCreateDiscussionBinding;
import com.obdarel.looparabia.databinding.ActivityCreateGroupBinding;
import com.obdarel.looparabia.databinding.ActivityGroupParticipantsBinding;
import com.obdarel.looparabia.databinding.ActivityLoopClubBinding;
import com.obdarel.looparabia.databinding.DialogAddCommentBinding;
import com.obdarel.looparabia.databinding.FragmentDiscussionBinding;
import com.obdarel.looparabia.databinding.FragmentGroupDetailsBinding;
import com.obdarel.looparabia.databinding.ListItemDiscussionsBinding;
import com.obdarel.looparabia.databinding.ListItemGroupBinding;
import com.obdarel.looparabia.databinding.ListItemInternshipBinding;
import com.obdarel.looparabia.databinding.ListItemLoopClubGroupBinding;
import com.obdarel.looparabia.databinding.ListItemParticipantBinding;
import com.obdarel.looparabia.databinding.ActivityEditProfileBinding;
import com.obdarel.looparabia.databinding.ActivityHtmlLoadingBinding;
import com.obdarel.looparabia.databinding.ActivityMostPopularBinding;
import com.obdarel.looparabia.databinding.ToolbarBinding;

/**
 * Maps the app's binding layouts to their binding classes, as a data-binding build would generate
 * it. DataBindingUtil creates one instance and asks it for a binding whenever a layout is inflated
 * or bound through it, and mapBindings asks it for the binding of each included layout. A layout
 * missing here inflates with a null binding.
 */
class DataBinderMapper {
    /**
     * The app's minSdkVersion. From 14 up, ViewDataBinding keeps the binding on the root view under
     * the library's R.id.dataBinding instead of the plain view tag, leaving the tag to the app.
     */
    static final int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.activity_auther_details:
                return ActivityAutherDetailsBinding.bind(view, bindingComponent);
            case R.layout.activity_catrgory_details:
                return ActivityCatrgoryDetailsBinding.bind(view, bindingComponent);
            case R.layout.activity_contact_us:
                return ActivityContactUsBinding.bind(view, bindingComponent);
            case R.layout.activity_edit_profile:
                return ActivityEditProfileBinding.bind(view, bindingComponent);
            case R.layout.activity_html_loading:
                return ActivityHtmlLoadingBinding.bind(view, bindingComponent);
            case R.layout.activity_most_popular:
                return ActivityMostPopularBinding.bind(view, bindingComponent);
            case R.layout.activity_create_discussion:
                return ActivityCreateDiscussionBinding.bind(view, bindingComponent);
            case R.layout.activity_create_group:
                return ActivityCreateGroupBinding.bind(view, bindingComponent);
            case R.layout.activity_group_participants:
                return ActivityGroupParticipantsBinding.bind(view, bindingComponent);
            case R.layout.activity_loop_club:
                return ActivityLoopClubBinding.bind(view, bindingComponent);
            case R.layout.dialog_add_comment:
                return DialogAddCommentBinding.bind(view, bindingComponent);
            case R.layout.fragment_discussion:
                return FragmentDiscussionBinding.bind(view, bindingComponent);
            case R.layout.fragment_group_details:
                return FragmentGroupDetailsBinding.bind(view, bindingComponent);
            case R.layout.list_item_discussions:
                return ListItemDiscussionsBinding.bind(view, bindingComponent);
            case R.layout.list_item_group:
                return ListItemGroupBinding.bind(view, bindingComponent);
            case R.layout.list_item_internship:
                return ListItemInternshipBinding.bind(view, bindingComponent);
            case R.layout.list_item_loop_club_group:
                return ListItemLoopClubGroupBinding.bind(view, bindingComponent);
            case R.layout.list_item_participant:
                return ListItemParticipantBinding.bind(view, bindingComponent);
            case R.layout.toolbar:
                return ToolbarBinding.bind(view, bindingComponent);
        }
        return null;
    }

    /**
     * For layouts whose root is a merge tag, bound over several views. No binding layout of the app
     * has one.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Turns the root tag that a binding layout carries, such as "layout/toolbar_0", into that
     * layout's id. Returns 0 for a tag no binding layout has.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/activity_auther_details_0":
                return R.layout.activity_auther_details;
            case "layout/activity_catrgory_details_0":
                return R.layout.activity_catrgory_details;
            case "layout/activity_contact_us_0":
                return R.layout.activity_contact_us;
            case "layout/activity_edit_profile_0":
                return R.layout.activity_edit_profile;
            case "layout/activity_html_loading_0":
                return R.layout.activity_html_loading;
            case "layout/activity_most_popular_0":
                return R.layout.activity_most_popular;
            case "layout/activity_create_discussion_0":
                return R.layout.activity_create_discussion;
            case "layout/activity_create_group_0":
                return R.layout.activity_create_group;
            case "layout/activity_group_participants_0":
                return R.layout.activity_group_participants;
            case "layout/activity_loop_club_0":
                return R.layout.activity_loop_club;
            case "layout/dialog_add_comment_0":
                return R.layout.dialog_add_comment;
            case "layout/fragment_discussion_0":
                return R.layout.fragment_discussion;
            case "layout/fragment_group_details_0":
                return R.layout.fragment_group_details;
            case "layout/list_item_discussions_0":
                return R.layout.list_item_discussions;
            case "layout/list_item_group_0":
                return R.layout.list_item_group;
            case "layout/list_item_internship_0":
                return R.layout.list_item_internship;
            case "layout/list_item_loop_club_group_0":
                return R.layout.list_item_loop_club_group;
            case "layout/list_item_participant_0":
                return R.layout.list_item_participant;
            case "layout/toolbar_0":
                return R.layout.toolbar;
        }
        return 0;
    }

    /**
     * The name of a BR id, for DataBindingUtil.convertBrIdToString: 0 is _all, 1 is data and 2 is
     * item, the numbers the bindings pass to setVariable and notifyPropertyChanged.
     */
    String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "data",
                "item"};
    }
}
