<%@ include file="header.jspf" %>
<p class="reason">Your session has expired.</p>
<%@ include file="signin.jspf" %>
