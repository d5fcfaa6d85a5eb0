<%@ include file="header.jspf" %>
<p class="reason">The verification code was wrong.</p>
<%@ include file="signin.jspf" %>
