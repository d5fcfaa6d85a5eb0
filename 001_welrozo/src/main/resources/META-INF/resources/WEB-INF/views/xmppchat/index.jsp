<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>Unified Communications</title></head>
<body data-hide-sip-phone="${hideSipPhone}" data-hide-xmpp-chat="${hideXmppChat}" data-disable-ice-server="${disableiceserver}">
<h1>${xmppFullName}</h1>
<p id="designation">${xmppDesignation}</p>
<dl>
<dt>Chat server</dt><dd id="xmppServer">${xmppServer}</dd>
<dt>Add-buddy server</dt><dd id="xmppaddbuddyserver">${xmppaddbuddyserver}</dd>
<dt>SIP server</dt><dd id="sipServer">${sipProtocol}://${sipServer}</dd>
<dt>Extensions</dt><dd id="userExtensions">${userExtensions}</dd>
<dt>Channels</dt><dd id="userChannelsList">${userChannelsList}</dd>
</dl>
<h2>Profile</h2>
<dl id="userProfile">
<dt>Name</dt><dd>${userProfile.fullName.value}</dd>
<dt>Designation</dt><dd>${userProfile.designation.value}</dd>
<dt>Company</dt><dd>${userProfile.company.value}</dd>
<dt>Extension</dt><dd>${userProfile.extension.value}</dd>
<dt>Mobile</dt><dd>${userProfile.mobile.value}</dd>
<dt>Office phone</dt><dd>${userProfile.officePhone.value}</dd>
<dt>E-mail</dt><dd>${userProfile.emailId.value}</dd>
</dl>
<img id="avatar" alt="avatar" src="${pageContext.request.contextPath}/app/avatar/${userProfile.profilePicUrl.value}"/>
<a href="${pageContext.request.contextPath}/site/auth/logout">Sign out</a>
</body>
</html>
