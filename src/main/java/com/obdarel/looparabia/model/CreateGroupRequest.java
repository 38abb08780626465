/*
 * Gson-mapped request body for a group: title, description, image number, participant and admin
 * lists, and the group nid. Both setters for the lists pass them through removeNull, so null and
 * empty entries never reach the stored arrays.
 */
package com.obdarel.looparabia.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupRequest {

    /**
     * Package-private and unannotated, so Gson serializes it under the key "title".
     */
    String title;

    @SerializedName("group_description")
    private String groupDescription;

    @SerializedName("group_image")
    private int groupImage;

    @SerializedName("group_participant")
    private String[] groupParticipant;

    @SerializedName("group_admin")
    private String[] groupAdmin;

    @SerializedName("nid")
    private String groupId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public void setGroupImage(int groupImage) {
        this.groupImage = groupImage;
    }

    public void setGroupParticipant(String[] groupParticipant) {
        this.groupParticipant = removeNull(groupParticipant);
    }

    public void setGroupAdmin(String[] groupAdmin) {
        this.groupAdmin = removeNull(groupAdmin);
    }

    /**
     * Builds a new array and keeps the order, skipping nulls and zero-length strings. For example,
     * {"a", null, "", "b"} gives {"a", "b"}. The input array is left unchanged. A null array
     * itself throws NullPointerException in the loop.
     */
    public static String[] removeNull(String[] values)
    {
        List<String> nonEmptyValues = new ArrayList<>();

        for(String value:values)
        {
            if(value!=null && value.length()>0)
                nonEmptyValues.add(value);
        }
        return nonEmptyValues.toArray(new String[nonEmptyValues.size()]);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
