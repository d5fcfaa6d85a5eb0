/*
 * Declares the JAX-WS endpoint interface for an RPC-style SOAP port type: a generated client proxy
 * or a server implementation binds to it, and the annotations alone fix the WSDL contract. Each
 * operation sends its arguments as positional parts named arg0, arg1 and so on, and receives one
 * part named return, typed as a JAXB class, a String or, once, a byte-free result object. Of the
 * 60 operations, 41 return RowOCResponse, four take no arguments, and nine pin an explicit
 * operationName so the wire name can differ from the Java method name. Every operation declares
 * WS-Addressing input and output actions built as namespace, port type name, operation name, then
 * Request or Response. The interface holds no state and enforces no order between calls.
 */
package com.welrozo.uc.wsdl;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.jws.soap.SOAPBinding;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.ws.Action;

/**
 * targetNamespace and name together form the port type QName in the WSDL, and both appear as the
 * prefix of every action URI below, so changing either breaks clients built from the existing
 * contract. RPC style means each request body is a wrapper element named after the operation, with
 * one child per part, instead of document-style wrapper beans. XmlSeeAlso adds ObjectFactory, and
 * with it the classes it creates, to the JAXB context used for marshalling.
 */
@WebService(targetNamespace = "http://ws.ocsoaprpccalls.welrozo.com/", name = "OCSoapRPCCalls")
@SOAPBinding(style = SOAPBinding.Style.RPC)
@XmlSeeAlso({ObjectFactory.class})
public interface OCSoapRPCCalls {

    // One string part in, one RowOCResponse out. With no operationName set, the wire operation is
    // the Java method name, and that name also appears in both actions (for example the input
    // action ends in OCSoapRPCCalls/parkRequest), so renaming this method changes what clients
    // must call.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/parkRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/parkResponse")
    @WebMethod
    public RowOCResponse park(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Three string parts. Each Java parameter is bound to the part with the same index, so
    // reordering the parameters changes which value lands in which part without any compile-time
    // error on the client side.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/transferRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/transferResponse")
    @WebMethod
    public RowOCResponse transfer(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Two string parts; unlike the command-style operations it returns ListLoginDetails rather
    // than RowOCResponse. The all-lower-case name is the wire name and must stay exactly as
    // written to match its action URIs.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/authenticateuserRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/authenticateuserResponse")
    @WebMethod
    public ListLoginDetails authenticateuser(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // The only operation here whose return part is a plain java.lang.String. Its counterpart by
    // name, postOperatorScratchContent, takes one more string and answers with RowOCResponse
    // instead.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getOperatorScratchContentRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getOperatorScratchContentResponse")
    @WebMethod
    public java.lang.String getOperatorScratchContent(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Three string parts with a RowOCResponse reply. Because no operationName is given, the
    // mixed-case Java name, capitals included, is sent verbatim as the RPC wrapper element.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/dialDSSInConferenceRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/dialDSSInConferenceResponse")
    @WebMethod
    public RowOCResponse dialDSSInConference(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Two string parts; the first sits in the same position as the single part of
    // getOperatorScratchContent. Returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postOperatorScratchContentRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postOperatorScratchContentResponse")
    @WebMethod
    public RowOCResponse postOperatorScratchContent(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Two string parts and a RowOCResponse reply. A client that sends WS-Addressing headers must
    // use the input action ending in postAccountDetailsRequest for this operation to be matched.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postAccountDetailsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postAccountDetailsResponse")
    @WebMethod
    public RowOCResponse postAccountDetails(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Takes no parameters, so the RPC request wrapper carries no child parts. Returns the same
    // ListAcdOperator type as the two-argument getACDOperator, so changes to that class affect
    // both operations.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getACDOperatorAllRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getACDOperatorAllResponse")
    @WebMethod
    public ListAcdOperator getACDOperatorAll();

    // Parameterless read returning ListActionCodeList; like the other no-argument operations, the
    // request is identified only by its wrapper element and action.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getActionCodeListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getActionCodeListResponse")
    @WebMethod
    public ListActionCodeList getActionCodeList();

    // Three string parts. Returns ListDSSDetails, the same type produced by the one-argument
    // getDSSDetails further down.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getExtensionDetailsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getExtensionDetailsResponse")
    @WebMethod
    public ListDSSDetails getExtensionDetails(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Four string parts, arg0 through arg3, answered with ListNotificationDetails. All four are
    // references, so a Java caller may pass null for any of them; how the service treats that is
    // decided by the implementation.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getUCNotificationsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getUCNotificationsResponse")
    @WebMethod
    public ListNotificationDetails getUCNotifications(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );

    // Three string parts with a RowOCResponse reply, the same shape as updateDirectoryList and
    // postDirectoryList, yet each is a separate operation with its own actions.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/deletePersonalDirectoryRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/deletePersonalDirectoryResponse")
    @WebMethod
    public RowOCResponse deletePersonalDirectory(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Four string parts; identical in arity and return type to dialinconferencecommand, so the two
    // can only be told apart by operation name and action, never by signature.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/executeconferencecommandRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/executeconferencecommandResponse")
    @WebMethod
    public RowOCResponse executeconferencecommand(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );

    // No parameters; returns ListDocketStatusData.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDocketStatusDataRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDocketStatusDataResponse")
    @WebMethod
    public ListDocketStatusData getDocketStatusData();

    // Two string parts and a RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/setEmergencyInterruptRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/setEmergencyInterruptResponse")
    @WebMethod
    public RowOCResponse setEmergencyInterrupt(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Three string parts. This belongs to a group of multi-party conference operations (initiate,
    // start, join, direct and plain multiPartyConf), all returning RowOCResponse; the interface
    // imposes no order on calling them.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/startMultiPartyConferenceRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/startMultiPartyConferenceResponse")
    @WebMethod
    public RowOCResponse startMultiPartyConference(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Four string parts; returns RowOCResponse. The lower-case run inside the name is part of the
    // wire operation and its actions.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/dialinconferencecommandRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/dialinconferencecommandResponse")
    @WebMethod
    public RowOCResponse dialinconferencecommand(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );

    // operationName pins the wire name to UpdateOperatorStatus, matching the capitalized action
    // URIs, while the Java method stays lower camel case. The Java method can be renamed freely;
    // changing operationName or the actions would break existing clients.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UpdateOperatorStatusRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UpdateOperatorStatusResponse")
    @WebMethod(operationName = "UpdateOperatorStatus")
    public RowOCResponse updateOperatorStatus(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Three string parts; returns ListOcOutgoingData.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getOperatorOutGoingCallRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getOperatorOutGoingCallResponse")
    @WebMethod
    public ListOcOutgoingData getOperatorOutGoingCall(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Two string parts, one fewer than startMultiPartyConference and joinMultiPartyConf, with the
    // same RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/initiateMultiPartyConferenceRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/initiateMultiPartyConferenceResponse")
    @WebMethod
    public RowOCResponse initiateMultiPartyConference(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Wire name pinned to UpdateOperatorModeCmd. Three string parts and a RowOCResponse reply, the
    // same shape as updateOperatorStatusCmd below.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UpdateOperatorModeCmdRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UpdateOperatorModeCmdResponse")
    @WebMethod(operationName = "UpdateOperatorModeCmd")
    public RowOCResponse updateOperatorModeCmd(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Pinned to UpdateOperatorStatusCmd, which is a different wire operation from
    // UpdateOperatorStatus even though both take three strings and return RowOCResponse; a client
    // selects between them by name only.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UpdateOperatorStatusCmdRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UpdateOperatorStatusCmdResponse")
    @WebMethod(operationName = "UpdateOperatorStatusCmd")
    public RowOCResponse updateOperatorStatusCmd(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Three string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/joinMultiPartyConfRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/joinMultiPartyConfResponse")
    @WebMethod
    public RowOCResponse joinMultiPartyConf(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Three string parts; returns ListConferenceMember.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getConferenceDetailsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getConferenceDetailsResponse")
    @WebMethod
    public ListConferenceMember getConferenceDetails(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Three string parts with a RowOCResponse reply; a separate operation from multiPartyConf
    // despite the identical signature.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/multiPartyConfDirectRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/multiPartyConfDirectResponse")
    @WebMethod
    public RowOCResponse multiPartyConfDirect(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Three string parts; returns RowOCResponse. getDirectoryList, also three strings, returns
    // ListDirectoryList instead.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/updateDirectoryListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/updateDirectoryListResponse")
    @WebMethod
    public RowOCResponse updateDirectoryList(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Three string parts and a RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postDirectoryListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postDirectoryListResponse")
    @WebMethod
    public RowOCResponse postDirectoryList(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // One string part; returns ListFaxDetails.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getFaxProgressDetailsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getFaxProgressDetailsResponse")
    @WebMethod
    public ListFaxDetails getFaxProgressDetails(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Pinned to AuthenticateAppUser. Takes three string parts and returns RowOCResponse, unlike
    // authenticateuser, which takes two and returns ListLoginDetails.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/AuthenticateAppUserRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/AuthenticateAppUserResponse")
    @WebMethod(operationName = "AuthenticateAppUser")
    public RowOCResponse authenticateAppUser(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Pinned to UCContactSync. The Java name starts in lower case, so only operationName keeps the
    // capitalized wire name and action URIs in step with each other.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCContactSyncRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCContactSyncResponse")
    @WebMethod(operationName = "UCContactSync")
    public RowOCResponse ucContactSync(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Pinned to SetACDForwarding; three string parts with a RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/SetACDForwardingRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/SetACDForwardingResponse")
    @WebMethod(operationName = "SetACDForwarding")
    public RowOCResponse setACDForwarding(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Pinned to UCUploadFax and the only operation returning OcResponseObject. arg3 is a byte[],
    // which JAXB maps to xs:base64Binary, so the whole content travels as one array; the other
    // five parts are strings.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCUploadFaxRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCUploadFaxResponse")
    @WebMethod(operationName = "UCUploadFax")
    public OcResponseObject ucUploadFax(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        byte[] arg3,
        @WebParam(name = "arg4", partName = "arg4")
        java.lang.String arg4,
        @WebParam(name = "arg5", partName = "arg5")
        java.lang.String arg5
    );

    // arg2 is a primitive boolean, so a Java caller always supplies a concrete true or false and
    // cannot pass null, unlike the two string parts. Returns ListDocketData.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDocketListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDocketListResponse")
    @WebMethod
    public ListDocketData getDocketList(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        boolean arg2
    );

    // Parameterless, and the only operation returning RowSystemConfig.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getSystemConfigRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getSystemConfigResponse")
    @WebMethod
    public RowSystemConfig getSystemConfig();

    // One string part; shares its ListDSSDetails return type with the three-argument
    // getExtensionDetails.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDSSDetailsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDSSDetailsResponse")
    @WebMethod
    public ListDSSDetails getDSSDetails(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Four string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postOperatorDSSRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postOperatorDSSResponse")
    @WebMethod
    public RowOCResponse postOperatorDSS(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );

    // Three string parts; returns ListDirectoryList.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDirectoryListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getDirectoryListResponse")
    @WebMethod
    public ListDirectoryList getDirectoryList(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Four string parts, one more than updateDocketList; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postDocketListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/postDocketListResponse")
    @WebMethod
    public RowOCResponse postDocketList(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );

    // Two string parts; returns ListAcdOperator, the same type as the parameterless
    // getACDOperatorAll.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getACDOperatorRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getACDOperatorResponse")
    @WebMethod
    public ListAcdOperator getACDOperator(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Three string parts; returns ListOCMembers. The lower-case c in the middle of the name is
    // part of the wire operation and both actions, so it must be kept exactly.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getOperatorcallsRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/getOperatorcallsResponse")
    @WebMethod
    public ListOCMembers getOperatorcalls(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Four string parts and a RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/pickIncomingCallRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/pickIncomingCallResponse")
    @WebMethod
    public RowOCResponse pickIncomingCall(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );

    // Three string parts and a RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/makeCallRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/makeCallResponse")
    @WebMethod
    public RowOCResponse makeCall(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Two string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/holdCallerRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/holdCallerResponse")
    @WebMethod
    public RowOCResponse holdCaller(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Two string parts, against three for transfer; the two are independent operations with
    // separate actions.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/transferATRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/transferATResponse")
    @WebMethod
    public RowOCResponse transferAT(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // Two string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/patchNumberRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/patchNumberResponse")
    @WebMethod
    public RowOCResponse patchNumber(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // One string part. cencelSerialCall below takes the same single string and returns the same
    // type.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/setSerialCallRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/setSerialCallResponse")
    @WebMethod
    public RowOCResponse setSerialCall(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Two string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/sendDTMFRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/sendDTMFResponse")
    @WebMethod
    public RowOCResponse sendDTMF(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1
    );

    // One string part, the same shape as park, but a separate operation with its own action URIs.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/parkForConfRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/parkForConfResponse")
    @WebMethod
    public RowOCResponse parkForConf(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // The spelling cencel is used verbatim as the wire operation and in both action URIs; renaming
    // the Java method would change the contract unless operationName is set to keep the current
    // spelling.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/cencelSerialCallRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/cencelSerialCallResponse")
    @WebMethod
    public RowOCResponse cencelSerialCall(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // The first two parts are strings; arg2 is a primitive long and cannot be null, so callers
    // must pass a concrete number.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/closeDocketRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/closeDocketResponse")
    @WebMethod
    public RowOCResponse closeDocket(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        long arg2
    );

    // Three string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/updateDocketListRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/updateDocketListResponse")
    @WebMethod
    public RowOCResponse updateDocketList(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Takes a single primitive long and returns ListDocketHistory; closeDocket also carries a
    // long, as its third part.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/docketHistoryRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/docketHistoryResponse")
    @WebMethod
    public ListDocketHistory docketHistory(
        @WebParam(name = "arg0", partName = "arg0")
        long arg0
    );

    // One string part; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/releaseOperatorRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/releaseOperatorResponse")
    @WebMethod
    public RowOCResponse releaseOperator(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Three string parts, against the single part of threePartyConf; both reply with
    // RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/threePartyConfWRRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/threePartyConfWRResponse")
    @WebMethod
    public RowOCResponse threePartyConfWR(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Pinned to UCClickToCall; three string parts. UCClickToCallApp takes a fourth string and is a
    // separate operation.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCClickToCallRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCClickToCallResponse")
    @WebMethod(operationName = "UCClickToCall")
    public RowOCResponse ucClickToCall(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Single long part; returns ListVMBytes.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/playVMRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/playVMResponse")
    @WebMethod
    public ListVMBytes playVM(
        @WebParam(name = "arg0", partName = "arg0")
        long arg0
    );

    // One string part; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/threePartyConfRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/threePartyConfResponse")
    @WebMethod
    public RowOCResponse threePartyConf(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // One string part; as with cencelSerialCall, the name is used on the wire exactly as spelled.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/cencelEIRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/cencelEIResponse")
    @WebMethod
    public RowOCResponse cencelEI(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0
    );

    // Three string parts; returns RowOCResponse.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/multiPartyConfRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/multiPartyConfResponse")
    @WebMethod
    public RowOCResponse multiPartyConf(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2
    );

    // Pinned to UCClickToCallApp; four string parts with a RowOCResponse reply.
    @WebResult(partName = "return")
    @Action(input = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCClickToCallAppRequest", output = "http://ws.ocsoaprpccalls.welrozo.com/OCSoapRPCCalls/UCClickToCallAppResponse")
    @WebMethod(operationName = "UCClickToCallApp")
    public RowOCResponse ucClickToCallApp(
        @WebParam(name = "arg0", partName = "arg0")
        java.lang.String arg0,
        @WebParam(name = "arg1", partName = "arg1")
        java.lang.String arg1,
        @WebParam(name = "arg2", partName = "arg2")
        java.lang.String arg2,
        @WebParam(name = "arg3", partName = "arg3")
        java.lang.String arg3
    );
}
