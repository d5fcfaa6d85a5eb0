<%@ include file="header.jspf" %>
<p class="reason">You have been signed out.</p>
<a href="${pageContext.request.contextPath}/site/auth/login">Sign in</a>
</body>
</html>
