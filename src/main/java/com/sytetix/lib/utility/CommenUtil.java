/*
 * Holds process-wide mutable state as public static fields that one screen writes and a later
 * screen reads, so a value lasts until something assigns it again or the process ends. The list
 * and map fields start as empty collections and are shared by reference, so a screen that changes
 * one changes what every other screen sees. Three helpers sit beside the state: finding a local
 * IPv4 address, checking an email string and showing a no-connection snackbar.
 */
package com.sytetix.lib.utility;

import android.support.design.widget.Snackbar;
import android.util.Patterns;
import android.view.View;

import com.bean.AvailabelMonthForAppointment;
import com.bean.DoctorClinicLocationBean;
import com.bean.MyAppointmentBean;
import com.bean.NewChatBean;
import com.bean.NewDurationPackBean;
import com.bean.NewSelectTimeSlotBean;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

/**
 * State shared by the screens: the last HTTP status, the doctor list filters (the "Share" set is
 * for the share-report list), the doctor, slot and appointment being worked on, the chat session
 * and the report choices.
 */
public class CommenUtil {

    /** HTTP status of the last server call. */
    public static int responseCode;

    // Online doctor filter, and the same for the share-report doctor list
    public static String FILTER_MIN_CHRG = "0", FILTER_MAX_CHRG = "0", FILTER_MIN_CHRGShare = "0", FILTER_MAX_CHRGShare = "0";
    /**
     * These filter choices start empty. The "Share" fields are separate variables, so changing the
     * share-report filter leaves the online doctor filter as it was.
     */
    public static String Gender = "", GenderShare = "", ToolSelected = "", ToolSelectedShare = "";
    public static String PhoneMode = "", VideoMode = "", ChatMode = "", PhoneModeShare = "", VideoModeShare = "", ChatModeShare = "";
    /**
     * Default speciality names paired with empty ids, the state before any speciality is chosen.
     */
    public static String SelectedSpecialityName = "SHOW ALL SPECIALITIES", SelectedSpecialityId = "";
    public static String SelectedSpecialityNameShare = "Select speciality", SelectedSpecialityIdShare = "";
    public static boolean isFILTER_Free, isFILTER_FreeShare, isOnline, isOnlineShare, isChecked, isCheckedShare;
    public static boolean isClearAllTrue, isClearAllTrueShare, isSpecialityChange, isSpecialityChangeShare;

    // Offline doctor search; "0" means any
    public static String SubCateguryid = "0", cityId = "0", hospitalBranchId = "0";
    public static String SearchTextField = "searchText", SearchText = "", keyword = "", SelectedLocation = "";

    // The doctor being viewed or consulted
    public static String DoctorStatus = "Offline", DoctorFirstName = "", DoctorLastName = "", DoctorDisplaySubCategory = "";
    public static String DoctorChatConnectionId = "", MedicalRegNo = "", OnwardChargeMoney = "", userCurrencySign = "";
    public static String DoctorPhoneCurrencySign = "", DoctorVideoCurrencySign = "", DoctorChatCurrencySign = "";
    public static double DoctorPhoneChargesMin, DoctorVideoChargesMin, DoctorChatChargesMin, UserBalance;
    public static boolean DoctorIvrLoginStatus, DoctorNotifyMeWhenOnline, IsFreeConsultation, Video;
    public static int RatingCount;
    public static String notification = "off", selectedConcultaionMode = "", currenselected = "", currenselectedToolName = "";
    public static NewDurationPackBean CurentSelectedPack, CurrentSelecteddurationBean;
    /**
     * Unlike the two pack fields above it, which start null, currentSelectedDuration starts as an
     * empty bean. Reading it before any choice therefore gives a blank bean rather than null.
     */
    public static NewDurationPackBean currentSelectedDuration = new NewDurationPackBean();
    public static ArrayList<NewDurationPackBean> ExpertDurationDetail = new ArrayList<NewDurationPackBean>();

    // Slot booking; "XYZ" means no time chosen
    public static ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBeanMain = new ArrayList<NewSelectTimeSlotBean>();
    public static NewSelectTimeSlotBean SelectedtimeSet;
    public static int selectedPosetion;
    /**
     * Both time fields hold the "XYZ" marker until a slot is picked. After that, NewTimeSlected
     * holds a machine date-time such as yyyy-MM-ddTHH:mm:ss and NormalFormatNewTimeSlected holds
     * its display form; the booking screen reads them as a pair.
     */
    public static String NewTimeSlected = "XYZ", NormalFormatNewTimeSlected = "", currentSelectedTimeSlot = "XYZ", expandDate = "";
    public static ArrayList<AvailabelMonthForAppointment> availabelMonthForAppointment = new ArrayList<AvailabelMonthForAppointment>();
    public static boolean SkipOfflineAppointmentTimePicker, AutomaticAndSet;

    // Appointment list, filter and the appointment being worked on
    public static boolean cbvCancelled, cbvCompleted, cbvConfirmed, cbvExpired, cbvOnlineConsultation, cbvUnConfirmed;
    public static ArrayList<DoctorClinicLocationBean> clincLocationBean = new ArrayList<DoctorClinicLocationBean>();
    public static HashMap<String, String> excludeIds = new HashMap<String, String>();
    public static boolean filterApply, IsDateSelected, IsReschedule, IsSugested;
    public static Date SelectedDate;
    public static String setappointmentOrder = "ASC", AppointmentType = "", SuggestOrReschedule = "";
    /**
     * StrAppointmentStatus is set before NewMyAppointments starts, to pick the tab it opens on.
     * Values include "Requested", "Confirmed" and "Cancelled".
     */
    public static String StrAppointmentStatus = "", AppointmentStatus = "";
    public static double appointmentId;
    public static int itemPosetion, sectionPosetion;
    public static MyAppointmentBean currentSelectedAppointment;

    // Video/chat session
    public static String ChatRoomIdwhenInitiateChatRoom = "", ChatRoomInitiatedBy = "", ChatRoomInitiatedTo = "";
    public static String UserName = "", EndCall = "";
    public static boolean EndCallService_Executed;
    public static ArrayList<NewChatBean> ChatMessage = new ArrayList<NewChatBean>();

    // Reports
    public static boolean ReportType, IsExternalReportsave, DisableExternalReport, clearShareReport, isSendFromExpertProfile;
    public static String SelectedReportType = "";
    public static ArrayList<Integer> addedImageIdArry = new ArrayList<Integer>();
    public static int TotalImageSelected, countImage;

    // User and app
    public static String UserId = "", UserMobileNumber, UsercountryCode, FirstTimeJsonString = "";
    /**
     * ShowUpdateDialogAfterLogout is the only flag on this line that starts true; the others start
     * false.
     */
    public static boolean EmailVerified, MobileVerified, callFrom, ShowUpdateDialogAfterLogout = true;
    public static boolean HideConsultOnline, HideWallet_Flag, ConsultHide, resultCode, defaultflag;

    /** The device's first non-loopback IPv4 address, or null when it has none. */
    public static String getLocalIpAddress() {
        try {
            // Collections.list copies each Enumeration into a list so it can be walked with
            // for-each. Interfaces and their addresses are visited in the order the platform
            // reports them, and the first match ends both loops.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // The loopback test drops local-only addresses and the instanceof test drops
                    // IPv6. A device with only IPv6 or only loopback addresses therefore falls
                    // through to null.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a SocketException while listing interfaces, is printed and
            // then treated the same as having no address.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * matches() tests the whole string against the platform email pattern, so surrounding spaces
     * make it fail. email must be non-null, since Pattern.matcher throws on null.
     */
    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /** Tells the user there is no connection, on the screen holding view. */
    public static void ShowBar(View view) {
        // The message is fixed and shows for the short snackbar duration. view only needs to be
        // inside the screen's hierarchy, because Snackbar finds a suitable parent from it.
        Snackbar.make(view, "No Internet Connection", Snackbar.LENGTH_SHORT).show();
    }
}
