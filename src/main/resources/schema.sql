CREATE TABLE IF NOT EXISTS NotificationType(NOTIFY_TYPE VARCHAR PRIMARY KEY, MESSAGE_URL_KEY VARCHAR, ISCOMMONNOTIFICATION BOOLEAN);
CREATE TABLE IF NOT EXISTS DynamicNotification(NOTIFICATIONID BIGINT PRIMARY KEY, USERID BIGINT, ISREAD BOOLEAN DEFAULT FALSE);
CREATE TABLE IF NOT EXISTS Approval(APPROVALID BIGINT PRIMARY KEY, MODULE VARCHAR, MODULEID BIGINT, APPROVERID BIGINT);
CREATE TABLE IF NOT EXISTS HelpDesk(HELPDESKID BIGINT PRIMARY KEY);
CREATE TABLE IF NOT EXISTS ModuleHelpDesk(MODULEID BIGINT PRIMARY KEY, HELPDESKID BIGINT);
CREATE TABLE IF NOT EXISTS UserHelpDesk(USERID BIGINT PRIMARY KEY, DEFAULTHELPDESKID BIGINT);
MERGE INTO NotificationType VALUES
('req-assign', 'request', FALSE),
('notes-add', 'request', FALSE),
('req-reply', 'request', FALSE),
('req-edit', 'request', FALSE),
('req-share', 'request', FALSE),
('request-notes-mention', 'request', FALSE),
('task-assign', 'task', FALSE),
('task-comment-mention', 'task', FALSE),
('task-comment-reply', 'task', FALSE),
('prob-note-mention', 'problem', FALSE),
('req-requesting-cancel', 'request', FALSE),
('req-cancelled', 'request', FALSE),
('req-escalation', 'request', FALSE),
('req-escalation-1', 'request', FALSE),
('req-escalation-2', 'request', FALSE),
('req-escalation-3', 'request', FALSE),
('req-escalation-4', 'request', FALSE),
('req-escalation-fr', 'request', FALSE),
('tech-count', 'tech-count', TRUE),
('req-count', 'req-count', TRUE),
('req-approval', 'request', FALSE),
('PR-approval', 'purchase', FALSE);
