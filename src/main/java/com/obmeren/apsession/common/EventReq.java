/*
 * Keeps one AddEventRequest for the whole process, which other code fills in field by field
 * through getEventReq, and turns its current contents into JSON request bodies. createBodyParams
 * produces a "create_event" body with every event, ticket, guest and location field, while
 * createBodyParamsUpdate produces a shorter "update_event" body. Both read the shared object at
 * the moment they run, so it must be filled before either is called. reset swaps in an empty
 * object for the next event, and a single OkHttpClient with fixed timeouts is shared through
 * getClient.
 */
package com.obmeren.apsession.common;

import com.obmeren.apsession.pojo.AddEventRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class EventReq {
    /**
     * Created when the class loads. Every field and method is static, so this instance carries no
     * state of its own.
     */
    private static final EventReq ourInstance = new EventReq();
    /**
     * Not final because reset assigns a new object to it. A reference obtained earlier from
     * getEventReq keeps pointing at the old object, so callers need to fetch it again after a
     * reset.
     */
    private static AddEventRequest eventRequest = new AddEventRequest();
    /**
     * Shared HTTP client that allows 60 seconds to connect, 60 seconds between reads and 120
     * seconds for writing the request body. Keeping one client lets its connection pool and
     * threads be reused across calls.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .readTimeout(60,TimeUnit.SECONDS)
            .build();
    public static EventReq getInstance() {
        return ourInstance;
    }

    /**
     * Returns the live shared object itself. Setters called on it change what the next
     * createBodyParams or createBodyParamsUpdate call sends.
     */
    public static AddEventRequest getEventReq(){
        return eventRequest;
    }

    public static OkHttpClient getClient(){
        return client;
    }

    /**
     * Private, so ourInstance stays the only instance.
     */
    private EventReq() {

    }

    public static Request createRequest(){
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                        .addFormDataPart("host_id",eventRequest.getHostId())
                        .addFormDataPart("host_email",eventRequest.getEmail())
                        .addFormDataPart("eventname",eventRequest.getEventname())
                        .addFormDataPart("startdate",eventRequest.getStartdate())
                        .addFormDataPart("starttime",eventRequest.getStarttime())
                        .addFormDataPart("enddate",eventRequest.getEnddate())
                        .addFormDataPart("endtime",eventRequest.getEndtime())

                        .addFormDataPart("country",eventRequest.getCountry())
                        .addFormDataPart("city",eventRequest.getCity())
                        .addFormDataPart("category",eventRequest.getCategory())
                        .addFormDataPart("venue",eventRequest.getVenue())
                        .addFormDataPart("venueaddress",eventRequest.getVenueaddress())
                        .addFormDataPart("specialguest",eventRequest.getSpecialguest())
                        .addFormDataPart("otherinfo",eventRequest.getOtherinfo())
                        .addFormDataPart("isfree",eventRequest.getIsfree())

                        .addFormDataPart("hflyer",eventRequest.getHflyer()!=null?eventRequest.getHflyer():"")
                        .addFormDataPart("flyer1l",eventRequest.getFlyer1l()!=null?eventRequest.getFlyer1l():"")
                        .addFormDataPart("flyer2l",eventRequest.getFlyer2l()!=null?eventRequest.getFlyer2l():"")

                        .addFormDataPart("general_door_price",eventRequest.getGeneralDoorPrice()!=null?eventRequest.getGeneralDoorPrice():"")
                        .addFormDataPart("general_advance_price",eventRequest.getGeneralAdvancePrice()!=null?eventRequest.getGeneralAdvancePrice():"")
                        .addFormDataPart("general_qty",eventRequest.getGeneralQty()!=null?eventRequest.getGeneralQty():"")
                        .addFormDataPart("general_desc",eventRequest.getGeneralDesc()!=null?eventRequest.getGeneralDesc():"")

                        .addFormDataPart("vip_door_price",eventRequest.getVipDoorPrice()!=null?eventRequest.getVipDoorPrice():"")
                        .addFormDataPart("vip_advance_price",eventRequest.getVipAdvancePrice()!=null?eventRequest.getVipAdvancePrice():"")
                        .addFormDataPart("vip_qty",eventRequest.getVipQty()!=null?eventRequest.getVipQty():"")
                        .addFormDataPart("vip_desc",eventRequest.getVipDesc()!=null?eventRequest.getVipDesc():"")

                        .addFormDataPart("custom1_label",eventRequest.getCustom1Label()!=null?eventRequest.getCustom1Label():"")
                        .addFormDataPart("custom1_door_price",eventRequest.getCustom1DoorPrice()!=null?eventRequest.getCustom1DoorPrice():"")
                        .addFormDataPart("custom1_advance_price",eventRequest.getCustom1AdvancePrice()!=null?eventRequest.getCustom1AdvancePrice():"")
                        .addFormDataPart("custom1_qty",eventRequest.getCustom1Qty()!=null?eventRequest.getCustom1Qty():"")
                        .addFormDataPart("custom1_description",eventRequest.getCustom1Description()!=null?eventRequest.getCustom1Description():"")

                        .addFormDataPart("custom2_label",eventRequest.getCustom2Label()!=null?eventRequest.getCustom2Label():"")
                        .addFormDataPart("custom2_door_price",eventRequest.getCustom2DoorPrice()!=null?eventRequest.getCustom2DoorPrice():"")
                        .addFormDataPart("custom2_advance_price",eventRequest.getCustom2AdvancePrice()!=null?eventRequest.getCustom2AdvancePrice():"")
                        .addFormDataPart("custom2_qty",eventRequest.getCustom2Qty()!=null?eventRequest.getCustom2Qty():"")
                        .addFormDataPart("custom2_description",eventRequest.getCustom2Description()!=null?eventRequest.getCustom2Description():"")

                        .addFormDataPart("custom3_label",eventRequest.getCustom3Label()!=null?eventRequest.getCustom3Label():"")
                        .addFormDataPart("custom3_door_price",eventRequest.getCustom3DoorPrice()!=null?eventRequest.getCustom3DoorPrice():"")
                        .addFormDataPart("custom3_advance_price",eventRequest.getCustom3AdvancePrice()!=null?eventRequest.getCustom3AdvancePrice():"")
                        .addFormDataPart("custom3_qty",eventRequest.getCustom3Qty()!=null?eventRequest.getCustom3Qty():"")
                        .addFormDataPart("custom3_description",eventRequest.getCustom3Description()!=null?eventRequest.getCustom3Description():"")

                        .addFormDataPart("ticket_sales_status",eventRequest.getTicketSalesStatus() != null ? eventRequest.getTicketSalesStatus().toString():"")


                .build();

        return null;
    }

    /**
     * Builds the create body as an outer object with "request_type" set to
     * {"request_name":"create_event"} and "requestinfo" holding the event fields. If any put
     * throws, the method returns null instead of throwing, so callers must check for null before
     * sending.
     */
    public static JSONObject createBodyParams(){
        try {
            JSONObject finalParams = new JSONObject();
            JSONObject requestTypeParams = new JSONObject();
            requestTypeParams.put("request_name", "create_event");
            JSONObject requestInfo = new JSONObject();
            // Some fields are put straight from their getters: this one, the event name, email,
            // dates, times, country, city, category, venue, venue address and other info. For
            // these, a null value makes org.json's put remove the key, so the key is simply absent
            // from requestinfo. Guarded fields further down are sent as "" instead, so their keys
            // are always present. For example, with neither a venue nor a special guest set,
            // "venue" is missing while "specialguest" is "".
            requestInfo.put(Extras.HOST_ID, eventRequest.getHostId());
            // A draft being finished sends its id, so that draft is published; a new event has none.
            requestInfo.put(Extras.ID, eventRequest.getId());
            requestInfo.put("host_email", eventRequest.getEmail());
            requestInfo.put(Extras.KEY_EVENT_NAME, eventRequest.getEventname());
            requestInfo.put("otherinfo", eventRequest.getOtherinfo());
            requestInfo.put("startdate", eventRequest.getStartdate());
            requestInfo.put("starttime", eventRequest.getStarttime());
            requestInfo.put("enddate", eventRequest.getEnddate());

            requestInfo.put("endtime", eventRequest.getEndtime());
            requestInfo.put("country", eventRequest.getCountry());
            requestInfo.put("city", eventRequest.getCity());
            requestInfo.put("category", eventRequest.getCategory());
            requestInfo.put("venue", eventRequest.getVenue());
            requestInfo.put("venueaddress", eventRequest.getVenueaddress());
            // This is the one optional field that defaults to something other than an empty
            // string. An unset value is sent as "1".
            requestInfo.put("isfree", eventRequest.getIsfree() != null ? eventRequest.getIsfree() : "1");
            requestInfo.put("specialguest", eventRequest.getSpecialguest() != null ? eventRequest.getSpecialguest() : "");

            // The three flyer entries are sent as "" when unset.
            requestInfo.put("hflyer", eventRequest.getHflyer() != null ? eventRequest.getHflyer() : "");
            requestInfo.put("flyer1l", eventRequest.getFlyer1l() != null ? eventRequest.getFlyer1l() : "");
            requestInfo.put("flyer2l", eventRequest.getFlyer2l() != null ? eventRequest.getFlyer2l() : "");

            // General and VIP ticket tiers each send door price, advance price, quantity and
            // description, in the same order. An unset value becomes "".
            requestInfo.put("general_door_price", eventRequest.getGeneralDoorPrice() != null ? eventRequest.getGeneralDoorPrice() : "");
            requestInfo.put("general_advance_price", eventRequest.getGeneralAdvancePrice() != null ? eventRequest.getGeneralAdvancePrice():"");
            requestInfo.put("general_qty", eventRequest.getGeneralQty() != null ? eventRequest.getGeneralQty() : "");
            requestInfo.put("general_desc", eventRequest.getGeneralDesc() != null ? eventRequest.getGeneralDesc() :"");

            requestInfo.put("vip_door_price", eventRequest.getVipDoorPrice() != null ? eventRequest.getVipDoorPrice() : "");
            requestInfo.put("vip_advance_price", eventRequest.getVipAdvancePrice() != null ? eventRequest.getVipAdvancePrice():"");
            requestInfo.put("vip_qty", eventRequest.getVipQty() != null ? eventRequest.getVipQty() : "");
            requestInfo.put("vip_desc", eventRequest.getVipDesc() != null ? eventRequest.getVipDesc() :"");

            // There are eight custom tiers, each with five keys (label, door price, advance price,
            // quantity and description), numbered 1 to 8 in both the key and the getter. A new
            // tier needs all five puts added with matching numbers.
            requestInfo.put("custom1_label", eventRequest.getCustom1Label()!= null ? eventRequest.getCustom1Label() : "");
            requestInfo.put("custom1_door_price", eventRequest.getCustom1DoorPrice() != null ? eventRequest.getCustom1DoorPrice():"");
            requestInfo.put("custom1_advance_price", eventRequest.getCustom1AdvancePrice()!= null ?eventRequest.getCustom1AdvancePrice() : "");
            requestInfo.put("custom1_qty", eventRequest.getCustom1Qty() != null ? eventRequest.getCustom1Qty():"");
            requestInfo.put("custom1_description", eventRequest.getCustom1Description() != null ? eventRequest.getCustom1Description() :"");

            requestInfo.put("custom2_label", eventRequest.getCustom2Label()!= null ? eventRequest.getCustom2Label() : "");
            requestInfo.put("custom2_door_price", eventRequest.getCustom2DoorPrice() != null ? eventRequest.getCustom2DoorPrice():"");
            requestInfo.put("custom2_advance_price", eventRequest.getCustom2AdvancePrice()!= null ? eventRequest.getCustom2AdvancePrice():"");
            requestInfo.put("custom2_qty", eventRequest.getCustom2Qty() != null ? eventRequest.getCustom2Qty():"");
            requestInfo.put("custom2_description", eventRequest.getCustom2Description() != null ? eventRequest.getCustom2Description() :"");

            requestInfo.put("custom3_label", eventRequest.getCustom3Label()!= null ? eventRequest.getCustom3Label() : "");
            requestInfo.put("custom3_door_price", eventRequest.getCustom3DoorPrice() != null ? eventRequest.getCustom3DoorPrice():"");
            requestInfo.put("custom3_advance_price", eventRequest.getCustom3AdvancePrice()!= null ? eventRequest.getCustom3AdvancePrice():"");
            requestInfo.put("custom3_qty", eventRequest.getCustom3Qty() != null ? eventRequest.getCustom3Qty():"");
            requestInfo.put("custom3_description", eventRequest.getCustom3Description() != null ? eventRequest.getCustom3Description() :"");

            requestInfo.put("custom4_label", eventRequest.getCustom4Label()!= null ? eventRequest.getCustom4Label() : "");
            requestInfo.put("custom4_door_price", eventRequest.getCustom4DoorPrice() != null ? eventRequest.getCustom4DoorPrice():"");
            requestInfo.put("custom4_advance_price", eventRequest.getCustom4AdvancePrice()!= null ? eventRequest.getCustom4AdvancePrice():"");
            requestInfo.put("custom4_qty", eventRequest.getCustom4Qty() != null ? eventRequest.getCustom4Qty():"");
            requestInfo.put("custom4_description", eventRequest.getCustom4Description() != null ? eventRequest.getCustom4Description() :"");

            requestInfo.put("custom5_label", eventRequest.getCustom5Label()!= null ? eventRequest.getCustom5Label() : "");
            requestInfo.put("custom5_door_price", eventRequest.getCustom5DoorPrice() != null ? eventRequest.getCustom5DoorPrice():"");
            requestInfo.put("custom5_advance_price", eventRequest.getCustom5AdvancePrice()!= null ? eventRequest.getCustom5AdvancePrice():"");
            requestInfo.put("custom5_qty", eventRequest.getCustom5Qty() != null ? eventRequest.getCustom5Qty():"");
            requestInfo.put("custom5_description", eventRequest.getCustom5Description() != null ? eventRequest.getCustom5Description() :"");

            requestInfo.put("custom6_label", eventRequest.getCustom6Label()!= null ? eventRequest.getCustom6Label() : "");
            requestInfo.put("custom6_door_price", eventRequest.getCustom6DoorPrice() != null ? eventRequest.getCustom6DoorPrice():"");
            requestInfo.put("custom6_advance_price", eventRequest.getCustom6AdvancePrice()!= null ? eventRequest.getCustom6AdvancePrice():"");
            requestInfo.put("custom6_qty", eventRequest.getCustom6Qty() != null ? eventRequest.getCustom6Qty():"");
            requestInfo.put("custom6_description", eventRequest.getCustom6Description() != null ? eventRequest.getCustom6Description() :"");

            requestInfo.put("custom7_label", eventRequest.getCustom7Label()!= null ? eventRequest.getCustom7Label() : "");
            requestInfo.put("custom7_door_price", eventRequest.getCustom7DoorPrice() != null ? eventRequest.getCustom7DoorPrice():"");
            requestInfo.put("custom7_advance_price", eventRequest.getCustom7AdvancePrice()!= null ? eventRequest.getCustom7AdvancePrice():"");
            requestInfo.put("custom7_qty", eventRequest.getCustom7Qty() != null ? eventRequest.getCustom7Qty():"");
            requestInfo.put("custom7_description", eventRequest.getCustom7Description() != null ? eventRequest.getCustom7Description() :"");

            requestInfo.put("custom8_label", eventRequest.getCustom8Label()!= null ? eventRequest.getCustom8Label() : "");
            requestInfo.put("custom8_door_price", eventRequest.getCustom8DoorPrice() != null ? eventRequest.getCustom8DoorPrice():"");
            requestInfo.put("custom8_advance_price", eventRequest.getCustom8AdvancePrice()!= null ? eventRequest.getCustom8AdvancePrice():"");
            requestInfo.put("custom8_qty", eventRequest.getCustom8Qty() != null ? eventRequest.getCustom8Qty():"");
            requestInfo.put("custom8_description", eventRequest.getCustom8Description() != null ? eventRequest.getCustom8Description() :"");
            // The status value is not put directly; its toString() text is sent, or "" when it is
            // null.
            requestInfo.put("ticket_sales_status", eventRequest.getTicketSalesStatus() != null ? eventRequest.getTicketSalesStatus().toString():"");

            // Six guest names are sent as guest_name1 to guest_name6. The six guest images below
            // use the same numbering, as guest1l to guest6l, so name N and image N describe the
            // same guest.
            requestInfo.put("guest_name1", eventRequest.getGuestOneName() != null ? eventRequest.getGuestOneName():"");
            requestInfo.put("guest_name2", eventRequest.getGuestTwoName() != null ? eventRequest.getGuestTwoName():"");
            requestInfo.put("guest_name3", eventRequest.getGuestThreeName() != null ? eventRequest.getGuestThreeName():"");
            requestInfo.put("guest_name4", eventRequest.getGuestFourName() != null ? eventRequest.getGuestFourName():"");
            requestInfo.put("guest_name5", eventRequest.getGuestFiveName() != null ? eventRequest.getGuestFiveName():"");
            requestInfo.put("guest_name6", eventRequest.getGuestSixName() != null ? eventRequest.getGuestSixName():"");

            requestInfo.put("guest1l", eventRequest.getGuestOneImage() != null ? eventRequest.getGuestOneImage():"");
            requestInfo.put("guest2l", eventRequest.getGuestTwoImage() != null ? eventRequest.getGuestTwoImage():"");
            requestInfo.put("guest3l", eventRequest.getGuestThreeImage() != null ? eventRequest.getGuestThreeImage():"");
            requestInfo.put("guest4l", eventRequest.getGuestFourImage() != null ? eventRequest.getGuestFourImage():"");
            requestInfo.put("guest5l", eventRequest.getGuestFiveImage() != null ? eventRequest.getGuestFiveImage():"");
            requestInfo.put("guest6l", eventRequest.getGuestSixImage() != null ? eventRequest.getGuestSixImage():"");

            // Coordinates are converted to text with String.valueOf, so requestinfo always holds a
            // string here, or "" when the value is unset.
            requestInfo.put("latitude", eventRequest.getLatitude() != null ? String.valueOf(eventRequest.getLatitude()):"");
            requestInfo.put("longitude", eventRequest.getLongitude() != null ? String.valueOf(eventRequest.getLongitude()):"");

            // The envelope is assembled only after every field is in requestInfo. An exception
            // thrown earlier therefore never yields a partly filled object; it yields null.
            finalParams.put("request_type", requestTypeParams);
            finalParams.put("requestinfo", requestInfo);

        return finalParams;
        }catch (Exception ex){
            return null;
        }
    }
    /**
     * Builds the update body using the same request_type and requestinfo envelope, with
     * request_name "update_event". It sends a smaller set of fields: no host email, flyers, ticket
     * tiers, guests or special guest, plus event_type, which the create body lacks. Apart from
     * latitude and longitude, nothing here has a null check, so any unset field is left out of
     * requestinfo rather than sent as "".
     */
    public static JSONObject createBodyParamsUpdate(){
        try {
            JSONObject finalParams = new JSONObject();
            JSONObject requestTypeParams = new JSONObject();
            requestTypeParams.put("request_name", "update_event");
            JSONObject requestInfo = new JSONObject();
            // The id comes first and tells the server which existing event to change. It is read
            // from the same shared object, so that object must hold the loaded event's id and not
            // a fresh reset one.
            requestInfo.put(Extras.ID, eventRequest.getId());
            requestInfo.put(Extras.HOST_ID, eventRequest.getHostId());
            requestInfo.put(Extras.KEY_EVENT_NAME, eventRequest.getEventname());
            requestInfo.put("otherinfo", eventRequest.getOtherinfo());
            requestInfo.put("startdate", eventRequest.getStartdate());
            requestInfo.put("starttime", eventRequest.getStarttime());
            requestInfo.put("enddate", eventRequest.getEnddate());

            requestInfo.put("endtime", eventRequest.getEndtime());
            requestInfo.put("country", eventRequest.getCountry());
            requestInfo.put("city", eventRequest.getCity());
            requestInfo.put("category", eventRequest.getCategory());
            // Latitude and longitude are the only guarded fields in the update body; they become
            // "" when unset, just as in the create body.
            requestInfo.put("latitude", eventRequest.getLatitude() != null ? String.valueOf(eventRequest.getLatitude()):"");
            requestInfo.put("longitude", eventRequest.getLongitude() != null ? String.valueOf(eventRequest.getLongitude()):"");
            requestInfo.put("venue", eventRequest.getVenue());
            requestInfo.put("venueaddress", eventRequest.getVenueaddress());
            // event_type is sent only in the update body; createBodyParams never includes it.
            requestInfo.put("event_type", eventRequest.getEvent_type());

            finalParams.put("request_type", requestTypeParams);
            finalParams.put("requestinfo", requestInfo);
            return finalParams;
        }catch (Exception ex){
            return null;
        }
    }

    /**
     * Starts a new, empty event for the next form. Any data still held in the old object is
     * dropped unless a caller kept its own reference to it.
     */
    public static void reset(){
        eventRequest = null;
        eventRequest = new AddEventRequest();
    }

}
