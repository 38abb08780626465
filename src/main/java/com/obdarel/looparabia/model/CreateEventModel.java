package com.obdarel.looparabia.model;

/**
 * Body of the create-event and update-event calls, serialized whole with Gson. Its fields belong
 * to the screen that creates events, which is not written yet.
 */
public class CreateEventModel {
}
