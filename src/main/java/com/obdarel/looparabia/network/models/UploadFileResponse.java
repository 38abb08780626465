package com.obdarel.looparabia.network.models;

import java.util.List;

/**
 * Reply to a file upload: {"success": true, "data": [{"fid": "...", "uri": "..."}]}.
 */
public class UploadFileResponse {

    private boolean success;
    private List<WeFile> data;

    public boolean isSuccess() {
        return success;
    }

    public List<WeFile> getData() {
        return data;
    }
}
