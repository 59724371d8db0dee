// Stands in for the hospital backend's chat and video room paths (an area of StubBackend).
package com.qualetec.stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.UUID;

/**
 * Chat and video rooms: starting a room for a doctor's session pack (charged from the wallet like a
 * phone call, free when the consultation is), with the OpenTok session the app joins, and ending
 * it. Rooms are kept in ChatRooms. The token carries the connection's data in its connection_data
 * parameter, which the OpenTok stand-in hands to the session's other clients.
 */
class Chat implements StubBackend.Area {

    static final int OPENTOK_API_KEY = 46000001;

    @Override
    public Call.Reply answer(Call c) throws Exception {
        State s = c.state;
        if (c.is("POST", "UserChat/StartChatRoom")) {
            JSONObject u = c.user();
            int packId = c.json().optInt("SessionMetricsId");
            String tool = c.json().optString("Tool");
            JSONObject d = doctorOf(s, packId);
            JSONObject pack = Doctors.pack(d, packId);
            if (!pack.optString("Tool").equalsIgnoreCase(tool))
                throw new Call.Refused(400, "Session " + packId + " is not a " + tool + " session.");
            String name = "Dr. " + d.optString("FirstName") + " " + d.optString("LastName");
            if (!"Online".equals(d.optString("OnlineStatus")) || !Doctors.available(d, pack.optString("Tool")))
                throw new Call.Refused(400, name + " cannot take a " + tool.toLowerCase() + " consultation now.");
            int id = s.nextId("ChatRooms");
            State.put(Doctors.charge(s, u, d, pack, pack.optString("Tool")), "ChatRoomId", id);
            String sessionId = "1_" + UUID.randomUUID();
            JSONObject room = Call.obj("Id", id, "UserId", u.optInt("Id"), "ExpertId", d.optInt("Id"), "SessionMetricsId", packId,
                    "Tool", pack.optString("Tool"), "OpenTokSessionId", sessionId, "Status", "Started", "CreatedOn", State.now());
            s.list("ChatRooms").put(room);
            s.setOnlineStatus(d.optInt("Id"), "Busy");
            String token = "session_id=" + URLEncoder.encode(sessionId, "UTF-8") + "&role=publisher&nonce=" + UUID.randomUUID()
                    + "&connection_data=" + u.optInt("Id");
            return c.data(Call.obj("ChatRoomId", String.valueOf(id), "UserChatConnectionId", u.optString("ChatConnectionId"),
                    "ExpertChatConnectionId", d.optString("ChatConnectionId"), "UserChatConnectionIdStr", "User~" + u.optString("ChatConnectionId"),
                    "ExpertChatConnectionIdStr", "Expert~" + d.optString("ChatConnectionId"),
                    "MaxSessionTime", Integer.parseInt(pack.optString("SessionType").replaceAll("\\D", "")), "SessionMetricsId", packId,
                    "OpenTokSessionId", sessionId, "OpenTokApiKey", OPENTOK_API_KEY, "OpenTokToken", token, "Status", "Started",
                    "UserId", u.optInt("Id"), "UserFirstName", u.optString("FirstName"), "UserLastName", u.optString("LastName"),
                    "ExpertId", d.optInt("Id"), "ExpertFirstName", d.optString("FirstName"), "ExpertLastName", d.optString("LastName")));
        }
        if (c.is("POST", "UserChat/EndChatRoom")) {
            JSONObject room = s.byId("ChatRooms", c.json().optInt("ChatRoomId"));
            if (room == null || room.optInt("UserId") != c.userId()) throw new Call.Refused(404, "No such chat room.");
            JSONObject d = s.doctor(room.optInt("ExpertId"));
            if (room.optString("Status").equals("Started")) {
                State.put(room, "Status", "Ended");
                State.put(room, "EndedOn", State.now());
                s.setOnlineStatus(d.optInt("Id"), "Online");
            }
            return c.message("Your consultation with Dr. " + d.optString("FirstName") + " " + d.optString("LastName") + " has ended.");
        }
        return null;
    }

    /** The doctor who offers the session pack (pack ids are unique across doctors). */
    private static JSONObject doctorOf(State s, int packId) {
        JSONArray doctors = s.list("Doctors");
        for (int i = 0; i < doctors.length(); i++) {
            JSONArray packs = doctors.optJSONObject(i).optJSONArray("SessionCharges");
            for (int j = 0; j < packs.length(); j++)
                if (packs.optJSONObject(j).optInt("SessionMetricsId") == packId) return doctors.optJSONObject(i);
        }
        throw new Call.Refused(404, "No such session: " + packId + ".");
    }
}
