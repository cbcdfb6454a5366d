/*
 * Serializable Gson model for an invited user or role entry, with plain getters and setters. The
 * same class is used at two levels: the outer object can carry a nested InvitationModel under
 * "response", and that inner object holds the name, image, ticket and status fields. Callers read
 * the nested object through getInvitationModel() and then its own getters. Every key is spelled
 * out with @SerializedName, so a Java field can be renamed safely as long as the annotation keeps
 * the server's key.
 */
package com.obmeren.apsession.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationModel implements Serializable {
    /**
     * Primitive int, so a missing "id_role" key leaves 0, which is indistinguishable from a real
     * 0.
     */
    @SerializedName("id_role")
    private int id_role;
    @SerializedName("first_name")
    private String first_name;
    @SerializedName("last_name")
    private String last_name;
    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    /**
     * Kept as a String even though it is a count; callers must parse it before any arithmetic.
     */
    @SerializedName("total_tickets")
    private String total_tickets;
    @SerializedName("user_type")
    private String user_type;
    /**
     * Self-referential field: the whole object under "response" is parsed into another
     * InvitationModel, whose own "response" is usually absent and stays null.
     */
    @SerializedName("response")
    private InvitationModel invitationModel;
    /**
     * Stored as the raw status string; no values are checked here.
     */
    @SerializedName("invitation_status")
    private String invitation_status;

    public int getId_role() {
        return id_role;
    }

    public void setId_role(int id_role) {
        this.id_role = id_role;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_tickets() {
        return total_tickets;
    }

    public void setTotal_tickets(String total_tickets) {
        this.total_tickets = total_tickets;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public InvitationModel getInvitationModel() {
        return invitationModel;
    }

    public void setInvitationModel(InvitationModel invitationModel) {
        this.invitationModel = invitationModel;
    }

    public String getInvitation_status() {
        return invitation_status;
    }

    public void setInvitation_status(String invitation_status) {
        this.invitation_status = invitation_status;
    }
}
